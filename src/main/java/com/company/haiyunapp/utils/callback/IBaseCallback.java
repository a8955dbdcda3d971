/*
 * Generic callback that delivers only a successful result of type T.
 */
package com.company.haiyunapp.utils.callback;

public interface IBaseCallback<T> {
    public void onSuccess(T data);
}
