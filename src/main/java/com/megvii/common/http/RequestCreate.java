/*
 * Builds and caches Retrofit service proxies, one per base URL and interface pair, and all of them
 * share one lazily built OkHttpClient. createService looks up the key under a lock and stores the
 * proxy. On a miss it first builds a Retrofit with Gson conversion and an RxJava2 call adapter.
 * clearServerConfig empties the cache under the same lock, so the next call rebuilds.
 */
package com.megvii.common.http;

import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * describe：地址的管理
 */

public class RequestCreate {
    //配置缓存的Map(测试/正式~~)
    private static HashMap<String, Object> mServiceMap = new HashMap<>();
    /**
     * Only created from createService's locked block, so concurrent first calls still produce a
     * single client.
     */
    private static OkHttpClient client = null;//okhttp
    private static final Object monitor = new Object();//同步锁

    /**
     * 切换服务器清空缓存
     */
    public static void clearServerConfig() {
        synchronized (monitor) {
            mServiceMap.clear();
        }
    }

    /**
     * 构造OkHttpClient
     *
     * @param timeout 超时时间
     * @return
     */
    private static OkHttpClient newOkHttpClient(int timeout) {
        // The token interceptor is a network interceptor, so it runs after RequestInfoInterceptor
        // for each network request, redirects included; the connect timeout keeps OkHttp's
        // default.
        return new OkHttpClient.Builder()
                .addInterceptor(new RequestInfoInterceptor())//请求拦截器
                .addNetworkInterceptor(new TokenHeaderInterceptor())
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 创建OkHttpClient 单例
     *
     * @return
     */
    private static OkHttpClient getOkHttpClient() {
        if (client == null)
            client = newOkHttpClient(60);//60秒
        return client;
    }

    /**
     * 创建service对象
     *
     * @param httpServer http 服务地址
     * @param clazz      服务接口
     * @param <T>        服务类
     * @return
     */
    public static <T> T createService(String httpServer, Class<T> clazz) {
        // Example: SERVER_URL followed by ApiServer's full class name forms the key, so the same
        // interface under the development and production URLs gets two separate proxies.
        String netWorkServerKey = httpServer + clazz.getName();
        String className = clazz.getName();

        LogWrite.d("createService key:" + netWorkServerKey, LogModel.MODEL_COMMON);
        LogWrite.d("createService className:" + className, LogModel.MODEL_COMMON);
        LogWrite.d("createService httpServer:" + httpServer, LogModel.MODEL_COMMON);
        synchronized (monitor) {
            Object iHttpService = mServiceMap.get(netWorkServerKey);
            if (iHttpService == null) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(httpServer)
                        .client(getOkHttpClient())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                iHttpService = retrofit.create(clazz);
                mServiceMap.put(netWorkServerKey, iHttpService);
            }
            // The unchecked cast holds because the stored value came from retrofit.create for the
            // class named in the key.
            return (T) iHttpService;
        }
    }

}
