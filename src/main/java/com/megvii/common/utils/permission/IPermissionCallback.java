/*
 * Receives the outcome of a permission request sequence run by PermissionUtils.
 */
package com.megvii.common.utils.permission;

public interface IPermissionCallback {
    void onAgreen();
    void onRefuse();
    void onFinished();
}
