/*
 * Runtime exception that carries a string status code, such as "401" from the server or the
 * "-10000" RequestSubscriber uses when no network is available.
 */
package com.megvii.common.http;

public class ApiException extends RuntimeException {

    public String stateCode;

    public ApiException(String stateCode, String detailMessage) {
        super(detailMessage);
        this.stateCode = stateCode;
    }
}
