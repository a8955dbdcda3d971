/*
 * Holds the header name TokenHeaderInterceptor uses to attach the login token.
 */
package com.megvii.common.http;

/**
 * http常量
 */
public class HttpConstants {
    public static final String Authorization = "Authorization";//请求头
}
