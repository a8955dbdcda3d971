/*
 * Supplies empty onFinished and onRefuse, so subclasses need implement only onAgreen.
 */
package com.megvii.common.utils.permission;

public abstract class MPermissionCallbackImpl implements IPermissionCallback {
    @Override
    public void onFinished() {}
    @Override
    public void onRefuse() {}
}
