/*
 * OkHttp interceptor that logs the method and URL before passing the request on, then the status
 * code and URL once the reply arrives, and returns the response unchanged.
 */
package com.megvii.common.http;

import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求信息拦截器：记录每个请求的方法、地址和返回码
 */
public class RequestInfoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogWrite.d("request:" + request.method() + " " + request.url(), LogModel.MODEL_COMMON);
        // If proceed throws an IOException, only the request line has been logged and the
        // exception goes on to the caller.
        Response response = chain.proceed(request);
        LogWrite.d("response:" + response.code() + " " + request.url(), LogModel.MODEL_COMMON);
        return response;
    }
}
