/*
 * Profile view screen that draws the User held in AppData and refreshes it from the server on each
 * onResume, storing the reply back in AppData before redrawing. The edit button opens
 * PersonEditActivity; because of the onResume reload, saved edits show on return. Logout runs only
 * after confirmation in CommonDialog. Tapping the avatar opens the BaseCameraActivity photo popup;
 * the picked image is shown at once and uploaded with updateAvatar.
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
import com.company.haiyunapp.ui.dialog.CommonDialog;
import com.company.haiyunapp.utils.Logout;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.megvii.common.utils.ImageLoad;

public class PersonActivity extends BaseCameraActivity implements View.OnClickListener {


    private ImageView ivHead;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        setTitle("个人资料");
        findViewById(R.id.btn_logout).setOnClickListener(this);
        setOnClick(R.id.ll_update_password, this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // Logout.logout runs only when the dialog calls onSuccess.
                CommonDialog.show(mContext, "确定要退出登录", "确定", new IBaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Logout.logout(mContext);
                    }
                });
                break;
            case R.id.tv_right:
                goActivity(PersonEditActivity.class);
                break;
            case R.id.ll_update_password:
                goActivity(UpdatePasswordActivity.class);
                break;
            case R.id.iv_head:
                // The tapped view is passed on to showCameraPopwindow.
                chooseHead(v);
                break;
        }
    }

    private void chooseHead(View v) {
        showCameraPopwindow(v, true, true, new IPhotoPickListener() {
            @Override
            public void onPhotoPickComplete(String imagePath) {
                // The local image is shown before the upload finishes; only a successful upload
                // shows a tip.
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

        setText(R.id.tv_right,"编辑");
        setOnClick(R.id.tv_right, this);

        // Draws the cached user before the network reply; showUserInfo needs a user stored in
        // AppData.
        showUserInfo();
    }

    private void loadUserInfo() {
        mApiManager.userInfo(new IBaseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                AppData.getInstance().setUser(user);
                // Redraws from AppData, which now holds the user just received.
                showUserInfo();
            }
        });

    }

    private void showUserInfo() {
        User user = AppData.getInstance().getUser();
        tvName.setText(user.name);
        // Shows the raw driverTel, while HomeActivity uses getDriverTelFormat.
        tvPhone.setText(user.driverTel);
        tvAddress.setText(user.address);
        ImageLoad.loadCircleImg(mContext, user.avatar, ivHead, R.mipmap.icon_touxiang);
    }
}
