/*
 * Lets the user upload one or more photos for an order from a single image slot, then submit them
 * all. Tapping the image opens the camera popup. The picked file is previewed and uploaded at
 * once, and each successful upload is appended to uploadFileList. Pressing upload needs at least
 * one finished upload. It then sends the order id, the submit step and every collected file,
 * numbered in sequence, and on success opens the success screen and finishes.
 */
package com.company.haiyunapp.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseCameraActivity;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.model.UploadFile;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.company.haiyunapp.utils.network.body.BodyOrderSubmit;
import com.megvii.common.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public class OrderUploadPictureActivity extends BaseCameraActivity implements View.OnClickListener {
    private ImageView ivUploadImg;
    public OrderNew order;
    /**
     * Grows by one entry each time an upload succeeds, in the order the uploads finish, and is
     * never cleared. Tapping the image again therefore adds another photo rather than replacing
     * the previous one, even though the preview shows only the latest.
     */
    private List<UploadFile> uploadFileList;

    public static void go(Context context, OrderNew order) {
        Intent intent = new Intent(context, OrderUploadPictureActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_upload_picture);
        setTitle("上传照片");
        initView();
        // initData creates uploadFileList and reads the order; both must exist before any click
        // handler uses them.
        initData();
    }

    private void initData() {
        uploadFileList = new ArrayList<>();
        order = (OrderNew) getIntent().getSerializableExtra("order");
    }

    private void initView() {
        ivUploadImg = findViewById(R.id.iv_upload_img);
        setOnClick(R.id.iv_upload_img, this);
        setOnClick(R.id.btn_upload, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                orderSubmit();
                break;
            case R.id.iv_upload_img:
                getPicture(v);
                break;
        }
    }

    public void orderSubmit() {
        // The list is empty until the first upload callback succeeds, so submitting while the only
        // upload is still in flight is refused here.
        if (uploadFileList == null || uploadFileList.size() == 0) {
            showTip("请先上传照片");
            return;
        }
        BodyOrderSubmit orderUpload = new BodyOrderSubmit();
        orderUpload.orderId = order.orderId;
        // The request carries orderId, step and each uploaded photo, numbered from 1 in upload order.
        orderUpload.step = order.getSubmitStep();
        orderUpload.files = new ArrayList<>();
        for (UploadFile img : uploadFileList) {
            // size() is read before each add, so the numbers run 1, 2, 3… For example, three
            // uploads give the pairs (id0,"1"), (id1,"2"), (id2,"3").
            orderUpload.files.add(new BodyOrderSubmit.OrderImage(img.fileId, (orderUpload.files.size() + 1) + ""));
        }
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

    /**
     * Joins the file ids with commas and no leading separator, appending the comma only once the
     * buffer is non-empty; ids a and b give "a,b".
     */
    private String getImgFileIds() {
        StringBuffer ids = new StringBuffer();
        for (UploadFile img : uploadFileList) {
            if (ids.length() == 0) {
                ids.append(img.fileId);
            } else {
                ids.append(",");
                ids.append(img.fileId);
            }
        }
        return ids.toString();
    }

    private void getPicture(View v) {
        showCameraPopwindow(v, true, false, new IPhotoPickListener() {
            @Override
            public void onPhotoPickComplete(String imageFile) {
                // The preview is drawn before the upload starts, so it appears even if the upload
                // later fails; only a successful upload adds to uploadFileList.
                ImageLoad.loadRoundImg(mContext, ivUploadImg, imageFile);
                uploadImg(imageFile);
            }
        });
    }

    public void uploadImg(String imageFile) {
        if (TextUtils.isEmpty(imageFile)) {
            showTip("请选择图片");
            return;
        }
        // Only the success path adds to the list; a failed upload leaves it unchanged and the
        // photo is not submitted.
        mApiManager.imageUpload(imageFile, new IBaseCallback<UploadFile>() {
            @Override
            public void onSuccess(UploadFile result) {
                uploadFileList.add(result);
            }
        });
    }
}
