/*
 * Adds the saved login token as the Authorization header on each outgoing request. It reads the
 * token from Preferences every time, so a new login or a logout takes effect without rebuilding
 * the client.
 */
package com.megvii.common.http;

import android.text.TextUtils;

import com.company.haiyunapp.MyApp;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;
import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 请求拦截器
 */

public class TokenHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //token
        String token = Preferences.getInstance(MyApp.app).getString(Key.LOGIN_TOKEN);//从本地获取
        LogWrite.d("TokenHeaderInterceptor Authorization present:" + !TextUtils.isEmpty(token), LogModel.MODEL_COMMON);
        if (TextUtils.isEmpty(token)) {
            //head为空不会添加到http头
            return chain.proceed(chain.request());//执行请求方法
        }
        // header() replaces any existing Authorization value rather than adding a second one.
        Request updateRequest = chain.request().newBuilder()
                .header(HttpConstants.Authorization, token)
                .build();
        return chain.proceed(updateRequest);//执行请求方法
    }
}
