/*
 * Base RxJava observer for API calls that manages an optional loading dialog and turns failures
 * into toasts. onSubscribe fails at once with an ApiException when no network is available;
 * otherwise it shows the dialog. onNext hides the dialog and calls onSuccess. onError goes through
 * onFail, which chooses a toast, a logout on code 401, or an empty success for a null mapped
 * result, then hides the dialog.
 */
package com.megvii.common.http;

import android.content.Context;

import com.company.haiyunapp.R;
import com.company.haiyunapp.utils.Logout;
import com.megvii.common.dialog.LoadingDialog;
import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;
import com.megvii.common.utils.NetWorkUtil;
import com.megvii.common.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * describe： http
 */
public abstract class RequestSubscriber<T> implements Observer<T> {

    private static final String TAG = "RequestSubscriber";

    protected Context mContext;
    private boolean showLoading;//是否显示loding框
    private boolean showError = true;//是否显示，错误提示
    private LoadingDialog loadingDialog;

    public RequestSubscriber(Context context, boolean showLoading, boolean showError) {
        this.mContext = context;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    public RequestSubscriber(Context context) {
        this(context, false);
    }

    public RequestSubscriber(Context context, boolean showLoading) {
        this(context, showLoading, true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The error fires before the dialog is shown, so hideLoading finds nothing to dismiss;
        // disposing then cancels the subscription.
        if (!NetWorkUtil.isNetWorkAvailable(mContext)) {
            onError(new ApiException("-10000", "网络异常"));
            if (!d.isDisposed())
                d.dispose();
            return;
        }
        showLoading();
    }

    public void showLoading() {
        if (showLoading) {
            loadingDialog = LoadingDialog.show(mContext);
        }
    }

    public void hideLoading() {
        // Clearing the field makes repeated calls harmless, since onNext and onComplete both call
        // this for one successful request.
        if (showLoading && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is hidden after onFail, so subclasses that override onFail do not need to
        // hide it themselves.
        onFail(e);
        hideLoading();//错误隐藏请求dialog
    }

    @Override
    public void onNext(T t) {
        hideLoading();//成功的时候隐藏请求dialog
        onSuccess(t);
    }

    //请求成功；请求成功但数据为空时传入null
    public abstract void onSuccess(T t);

    /**
     * 失败
     */
    public void onFail(Throwable e) {

        if (e == null || null == e.getMessage()) {
            LogWrite.e("RequestSubscriber--->请求错误，错误信息为空", LogModel.MODEL_COMMON);
            if (showError)
                ToastUtil.show(mContext,mContext.getString(R.string.common_net_error));
            return;
        }

        if (e instanceof NullPointerException) {
            // RxJava's map throws this NullPointerException when ResultFuc returns null, meaning a
            // non-success response with checkStateCode off, so it is reported as onSuccess(null).
            if (e.getMessage().contains("The mapper function returned a null value")) {
                LogWrite.e("RequestSubscriber---> null data, but request is success", LogModel.MODEL_COMMON);
                onSuccess(null);
                return;
            } else {
                if (showError)
                    ToastUtil.show(mContext, e.getMessage());
            }
        } else if (e instanceof ApiException) {
            // A 401 shows the toast and logs out even when showError is false.
            if (((ApiException) e).stateCode.equals("401")) {//401=未登陆
                ToastUtil.show(mContext, "登录失效，请重新登录");
                Logout.logout(mContext);
            } else {
                if (showError)
                    ToastUtil.show(mContext, e.getMessage());
            }
        } else {
            if (showError)
                ToastUtil.show(mContext, e.getMessage());
        }
        // Not reached for a missing message or the null-data case, since both return early.
        LogWrite.e("RequestSubscriber--->" + e.getMessage(), LogModel.MODEL_COMMON);
    }
}
