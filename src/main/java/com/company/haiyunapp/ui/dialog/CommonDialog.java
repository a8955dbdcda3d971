/*
 * Builds a two-button confirm dialog from the dialog_common layout. The static show helpers create
 * it, set the title, message, button labels and confirm callback, and then display it, and each
 * setter returns the dialog so calls can be chained. An empty title or button label hides that
 * view, and an empty button label also hides the dividing line. Any button click first dismisses
 * the dialog, and only the confirm button runs a callback.
 */
package com.company.haiyunapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.utils.callback.IBaseCallback;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title, tv_content, tv_cancel, tv_confirm;
    private View middle_line;

    /**
     * 点击回调
     */
    private IBaseCallback confirmClick, cancelClick;

    /**
     * 显示并设置确定回调
     *
     * @param context
     * @param okClick
     */
    public static CommonDialog show(Context context, String content, String okString, IBaseCallback okClick) {
        // Passing an empty title makes setTitle hide the title view.
        return show(context, "", content, okString, okClick);
    }

    /**
     * 显示并设置确定回调
     *
     * @param context
     * @param okClick
     */
    public static CommonDialog show(Context context, String title, String content, String okString, IBaseCallback okClick) {
        // Supplies a fixed non-empty cancel label, so this form always shows both buttons.
        return show(context, title, content, okString, "取消", okClick);
    }


    /**
     * 显示并设置确定，取消回调
     *
     * @param context
     * @param okClick
     */
    public static CommonDialog show(Context context, String title, String content, String ok, String cancel, IBaseCallback okClick) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setOkClick(okClick);
        dialog.setTitle(title);
        dialog.setMessage(content);
        // The cancel and ok labels can each hide the middle line when empty, and neither call ever
        // shows it again.
        dialog.setCancelString(cancel);
        dialog.setOkString(ok);
        dialog.show();
        return dialog;
    }


    public CommonDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_common);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        // Lets long message text be scrolled inside the content view.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        middle_line = findViewById(R.id.middle_line);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * 点击取消回调
     *
     * @param cancelClick
     * @return
     */
    public CommonDialog setCancelClick(IBaseCallback cancelClick) {
        return this;
    }

    /**
     * 点击确定回调
     *
     * @param okClick
     * @return
     */
    public CommonDialog setOkClick(IBaseCallback okClick) {
        this.confirmClick = okClick;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CommonDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     * @return
     */
    public CommonDialog setMessage(String content) {
        // An empty message leaves the layout's existing text in place instead of clearing it.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        return this;
    }

    /**
     * 设置确定
     *
     * @param okString
     * @return
     */
    public CommonDialog setOkString(String okString) {
        if (!TextUtils.isEmpty(okString)) {
            tv_confirm.setText(okString);
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.GONE);
            // The divider stays hidden from here on, even if a later call sets a confirm label.
            hideMiddleLine(true);
        }
        return this;
    }

    /**
     * 隐藏分割线
     *
     * @param hide
     * @return
     */
    public CommonDialog hideMiddleLine(boolean hide) {
        middle_line.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 设置取消
     *
     * @param cancel
     * @return
     */
    public CommonDialog setCancelString(String cancel) {
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
            hideMiddleLine(true);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the dialog for both buttons, even when no confirm
        // callback is set.
        this.dismiss();
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (confirmClick != null) {
                    // The callback always receives null, so handlers must not rely on its
                    // argument.
                    confirmClick.onSuccess(null);
                }
                break;
            case R.id.tv_cancel:
                break;
        }
    }

}
