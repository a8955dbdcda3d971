/*
 * A popup with take-photo, pick-photo and cancel buttons from the alert_dialog layout. Cancel
 * dismisses it, and the other two share the caller's click listener, which can tell them apart by
 * view id.
 */
package com.company.haiyunapp.ui.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.company.haiyunapp.R;

public class SelectPicPopupWindow extends BasePopWindow {

    /**
     * These initializers run after the base constructor has inflated contentView, so the lookups
     * find the inflated buttons.
     */
    private TextView btn_take_photo = (TextView) findViewById(R.id.btn_take_photo),
            btn_pick_photo = (TextView) findViewById(R.id.btn_pick_photo),
            btn_cancel = (TextView) findViewById(R.id.btn_cancel);

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
    }

    /**
     * Relabels only the two action buttons, and the cancel button keeps its text from the layout.
     */
    public void setText(String takePhotoTxt, String albumTxt) {
        btn_take_photo.setText(takePhotoTxt);
        btn_pick_photo.setText(albumTxt);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.alert_dialog;
    }
}
