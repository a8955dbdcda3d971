/*
 * Wraps a login reply from the shared BaseResponse, adding its token string.
 */
package com.company.haiyunapp.base;

import com.megvii.common.http.BaseResponse;

public class LoginResponse extends BaseResponse {

    public String token;

}
