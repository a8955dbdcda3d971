/*
 * Checks each response's success flag inside an RxJava map. Successes pass through
 * handSuccessResult, and failures throw an ApiException with the server code and message, or
 * return null when checking is off.
 */
package com.megvii.common.http;

import io.reactivex.functions.Function;

/**
 * describe：RequestSubscriber 对返回正确结果或是异常的处理
 */

public class ResultFuc<T extends BaseResponse<V>, V> implements Function<T, T> {
    //是否要检查 stateCode 默认检查
    private boolean checkStateCode = true;

    public ResultFuc(boolean checkStateCode) {
        this.checkStateCode = checkStateCode;
    }

    public ResultFuc() {
        this(true);
    }

    @Override
    public T apply(T tBaseResponse) {
        String stateCode = tBaseResponse.getCode();//返回的是 200 还是 401
        if (tBaseResponse.isSuccess()) {//正确的
            return handSuccessResult(tBaseResponse);
        }
        if (checkStateCode) {//错误的
            throw new ApiException(stateCode, tBaseResponse.getMsg());//自定义异常
        }
        return null;
    }

    /**
     * Identity hook; a subclass can override it to transform successful responses.
     */
    public T handSuccessResult(T t) {
        return t;
    }
}
