/*
 * Generic reply envelope filled by JSON deserialization; it has only getters.
 */
package com.megvii.common.http;

/**
 * 接口返回的公共结构：code、msg、data，字段名与服务端一致。
 */
public class BaseResponse<V> {

    private String code;
    private String msg;
    private V data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public V getData() {
        return data;
    }

    /**
     * 200 为成功
     */
    public boolean isSuccess() {
        // code is compared as a string, so a null code or "0" is not a success.
        return "200".equals(code);
    }
}
