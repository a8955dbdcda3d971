/*
 * Generic callback that reports either a result of type T or a failure message.
 */
package com.company.haiyunapp.utils.callback;

public interface IBaseCallback1<T> {
    public void onSuccess(T data);
    public void onFailed(String msg);
}
