/*
 * Generic list reply: a total count plus rows of caller-chosen type T.
 */
package com.company.haiyunapp.base;

import com.megvii.common.http.BaseResponse;

public class RowsResponse<T> extends BaseResponse {

    public int total;
    public T rows;

}
