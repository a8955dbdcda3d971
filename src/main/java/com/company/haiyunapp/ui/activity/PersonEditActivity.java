/*
 * Edit form for the driver's name and address, filled first from the User cached in AppData and
 * then from a fresh userInfo fetch. Update validates that name and address are non-empty, sends
 * them with the cached driverId in a BodyUpdateUser, and finishes on success, after which the
 * previous screen's onResume reload shows the change. The phone is shown but never sent. Avatar
 * picking works as in PersonActivity and uploads on its own, apart from the update button.
 */
package com.company.haiyunapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseCameraActivity;
import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.model.UploadFile;
import com.company.haiyunapp.model.User;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.company.haiyunapp.utils.network.body.BodyUpdateUser;
import com.megvii.common.utils.ImageLoad;

public class PersonEditActivity extends BaseCameraActivity implements View.OnClickListener {
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_edit);
        setTitle("个人资料");
        findViewById(R.id.btn_update).setOnClickListener(this);
        initView();
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // Nothing is sent unless both checks pass.
                if (validate()) updateUserInfo();
                break;

            case R.id.iv_head:
                chooseHead(v);
                break;
        }
    }

    private boolean validate() {
        // Name is checked before address, so only the first missing field is reported.
        if (isNull(tvName)) {
            showTip("请输入姓名");
            return false;
        }

        if (isNull(tvAddress)) {
            showTip("请输入居住地");
            return false;
        }
        return true;
    }

    private void updateUserInfo() {
        BodyUpdateUser body = new BodyUpdateUser();
        // driverId comes from the cached user, so AppData must hold a user when update is tapped.
        body.driverId = AppData.getInstance().getUser().driverId;
        // Trimmed values are sent; an all-space entry is only stopped if isNull also treats it as
        // empty.
        body.name = tvName.getText().toString().trim();
        body.address = tvAddress.getText().toString().trim();
        mApiManager.updateUserInfo(body, new IBaseCallback() {
            @Override
            public void onSuccess(Object o) {
                showTip("修改成功");
                // Closing returns to the previous screen, which refetches the user on resume.
                finish();
            }
        });
    }

    private void chooseHead(View v) {
        showCameraPopwindow(v, true, true, new IPhotoPickListener() {
            @Override
            public void onPhotoPickComplete(String imagePath) {
                // Preview is shown before upload; the upload is independent of the update button.
                ImageLoad.loadCircleImg(mContext, imagePath, ivHead);
                mApiManager.updateAvatar(imagePath, new IBaseCallback<UploadFile>() {
                    @Override
                    public void onSuccess(UploadFile uploadFile) {
                        showTip("头像上传成功");
                    }
                });

            }
        });
    }

    private void initView() {
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        ivHead.setOnClickListener(this);
        // Fills the form from cache so it is not empty while loadUserInfo waits.
        showUserInfo();
    }

    private void loadUserInfo() {
        mApiManager.userInfo(new IBaseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Storing the fetched user replaces what the form was first filled from, so
                // unsaved typing is overwritten if it arrives late.
                AppData.getInstance().setUser(user);
                showUserInfo();
            }
        });

    }

    private void showUserInfo() {
        User user = AppData.getInstance().getUser();
        tvName.setText(user.name);
        // Phone is display only; updateUserInfo does not read it.
        tvPhone.setText(user.driverTel);
        tvAddress.setText(user.address);
        ImageLoad.loadCircleImg(mContext, user.avatar, ivHead, R.mipmap.icon_touxiang);
    }

}
