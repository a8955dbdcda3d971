/*
 * Shows a grid of photo slots for one order and submits the photos once they are uploaded. The
 * slots come from OrderUploadImgProvider, chosen by the order's type and status, and each slot
 * uploads its own photo through OrderUploadImgAdapter. Pressing upload checks completeness with
 * validate(), then sends the order id, the adapter's uploaded files and the order's submit step.
 * On success it opens the success screen and finishes. The right-hand title text opens
 * FlowGuideActivity.
 */
package com.company.haiyunapp.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseCameraActivity;
import com.company.haiyunapp.model.FileUpload;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.model.OrderUploadImgProvider;
import com.company.haiyunapp.ui.activity.guide.FlowGuideActivity;
import com.company.haiyunapp.ui.activity.order.adapter.OrderUploadImgAdapter;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.company.haiyunapp.utils.network.body.BodyOrderSubmit;

import java.util.List;

public class OrderUploadMulPictureActivity extends BaseCameraActivity implements View.OnClickListener {
    private GridView imageGridView;
    public OrderNew order;
    private OrderUploadImgAdapter imgAdapter;

    /**
     * Stores the order under the key "order", which initData reads back with getSerializableExtra,
     * so both sides must use the same key.
     */
    public static void go(Context context, OrderNew order) {
        Intent intent = new Intent(context, OrderUploadMulPictureActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_upload_mul_picture);
        setTitle("上传照片");
        // initView must run first: initData calls imgAdapter.setData, and imgAdapter only exists
        // once initView has created it; swapping the two calls would throw a NullPointerException.
        initView();
        initData();
    }

    private void initData() {
        order = (OrderNew) getIntent().getSerializableExtra("order");
        // The set of slots depends on both orderType and status, so the same order gets different
        // slots at different stages.
        List<FileUpload> images = OrderUploadImgProvider.getData(order.orderType, order.status);
        imgAdapter.setData(images);
    }

    private void initView() {
        setText(R.id.tv_right, "拍照指引");
        setOnClick(R.id.btn_upload, this);
        setOnClick(R.id.tv_right, this);
        imageGridView = findViewById(R.id.gv_image);
        imgAdapter = new OrderUploadImgAdapter(mContext);
        imageGridView.setAdapter(imgAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                if (validate()) {
                    orderSubmit();
                } else {
                    showTip("请上传所有图片");
                }
                break;
            case R.id.tv_right:
                goActivity(FlowGuideActivity.class);
                break;
        }
    }

    // 订单类型 0、状态 9 时不要求上传全部图片
    private boolean validate() {
        if (order.orderType == 0 && order.status == 9) {
            return true;
        } else {
            // hasUploadAllImgs returns true for an empty slot list, so an order whose type and
            // status yield no slots passes straight to submit.
            return imgAdapter.hasUploadAllImgs();
        }
    }

    public void orderSubmit() {
        BodyOrderSubmit orderUpload = new BodyOrderSubmit();
        orderUpload.orderId = order.orderId;
        // Only slots that already have a remote file id are sent, each tagged with its slot
        // number. Under the type 0, status 9 exemption this can be a partial set or an empty one.
        orderUpload.files = imgAdapter.getUploadFiles();
        orderUpload.step = order.getSubmitStep();
        // Only success is handled in this callback; the success screen and finish() run only after
        // the server accepts the submit.
        mApiManager.orderSubmit(orderUpload, new IBaseCallback() {
            @Override
            public void onSuccess(Object result) {
                showTip("提交成功");
                // The success title is taken from the submitted status; then the status goes up by 3.
                String successTitle = order.getSuccessTitle();
                order.status += 3;
                OrderSubmitSuccessActivity.go(mContext, order.orderType, successTitle);
                finish();
            }
        });
    }
}
