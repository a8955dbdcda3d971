/*
 * Shows a modal loading indicator with an optional text label. The static show methods build the
 * dialog, set its layout, apply the text and display it at once. RequestSubscriber opens it
 * through show(context) and later calls dismiss.
 */
package com.megvii.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.haiyunapp.R;

/**
 * describe：Loading弹框
 */

public class LoadingDialog extends Dialog {

    private LinearLayout ll_loadingdialog_content;
    private TextView loading_tv;

    private String message;

    /**
     * Private, so the static show methods are the only way to build one; the layout must be set
     * before initView looks up its views.
     */
    private LoadingDialog(Context context, String text) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_loading);
        this.message = text;
        initView();
    }

    private void initView() {
        ll_loadingdialog_content = findViewById(R.id.ll_loadingdialog_content);
        loading_tv = findViewById(R.id.loading_tv);

        loading_tv.setText(message);
        // A null or empty message leaves the label's visibility as the layout defines it, which is
        // the case for show(context).
        if (!TextUtils.isEmpty(message)) {
            loading_tv.setVisibility(View.VISIBLE);
        }
    }

    public LoadingDialog setText(String text) {
        loading_tv.setText(text);
        if (!TextUtils.isEmpty(text)) {
            loading_tv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public static LoadingDialog show(Context context) {
        return show(context, "");
    }

    public static LoadingDialog show(Context context, String text) {
        LoadingDialog loadingDialog = new LoadingDialog(context, text);
        loadingDialog.show();
        return loadingDialog;
    }
}
