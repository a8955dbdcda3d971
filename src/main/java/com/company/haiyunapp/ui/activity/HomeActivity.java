/*
 * Home screen that shows the signed-in driver's name, phone, address, avatar and current-order
 * notice, and opens the other screens from its tiles. The screen is drawn first from the User
 * cached in the AppData singleton so it is not empty while waiting. On every onResume it fetches a
 * fresh User through mApiManager, stores it back in AppData and redraws, so changes made on other
 * screens appear on return. Back press leaves the app to the device home screen instead of closing
 * this activity.
 */
package com.company.haiyunapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.model.User;
import com.company.haiyunapp.ui.activity.guide.FlowGuideActivity;
import com.company.haiyunapp.ui.activity.order.NewOrderListActivity;
import com.company.haiyunapp.ui.activity.order.OrderStatusActivity;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.megvii.common.utils.ImageLoad;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAddress;
    private TextView tvPhone;
    private ImageView ivHead;
    private TextView tvUserType;
    private TextView tvUserName;
    private TextView tvMsgContent;
    private TextView tvNewOrderCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setTitle(getString(R.string.app_name));
        initView();
        // initView must run first because showUserInfo writes into the views it looks up.
        initData();
    }

    private void initView() {
        tvAddress = findViewById(R.id.tv_address);
        tvPhone = findViewById(R.id.tv_phone);
        ivHead = findViewById(R.id.iv_head);
        tvUserType = findViewById(R.id.tv_user_type);
        tvUserName = findViewById(R.id.tv_user_name);
        tvMsgContent = findViewById(R.id.tv_msg_content);
        tvNewOrderCount = findViewById(R.id.tv_new_order_count);
        // Hidden until showUserInfo decides from currentOrderId whether the badge is shown.
        tvNewOrderCount.setVisibility(View.GONE);

        setOnClick(R.id.xindindan, this);
        setOnClick(R.id.liuchengzhiyin, this);
        setOnClick(R.id.ll_user_info, this);
        setOnClick(R.id.dindanguanli, this);
        setOnClick(R.id.ll_dindanzhuangtai, this);
        setOnClick(R.id.ll_setting, this);
    }

    private void initData() {
        User user = AppData.getInstance().getUser();
        // With no cached user the views keep their layout defaults until loadUserInfo succeeds.
        if (user != null) {
            showUserInfo(user);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fetch happens on first open as well as on
        // each return from another screen.
        loadUserInfo();
    }

    private void loadUserInfo() {
        mApiManager.userInfo(new IBaseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Storing the user before drawing keeps AppData current for the other screens that
                // read it, such as PersonActivity and LaunchActivity.
                AppData.getInstance().setUser(user);
                showUserInfo(user);
            }
        });

    }

    private void showUserInfo(User user) {
        tvUserName.setText(user.name);
        tvPhone.setText(user.getDriverTelFormat());
        // A currentOrderId of 0 is read as no order in progress; any other value shows the
        // running-order message.
        if (user.currentOrderId == 0) {
            tvMsgContent.setText("您暂时没有新订单需要处理");
        } else {
            tvMsgContent.setText("您有一笔订单正在运行！");
        }
        tvAddress.setText(user.getAddress());
        // The badge text is fixed at 1; only its visibility changes, e.g. currentOrderId 42 shows
        // a badge reading 1, while 0 hides it.
        tvNewOrderCount.setText(String.valueOf(1));
        tvNewOrderCount.setVisibility(user.currentOrderId == 0 ? View.GONE : View.VISIBLE);
        ImageLoad.loadCircleImg(mContext,user.avatar,ivHead,R.mipmap.icon_touxiang);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished; the home intent just
        // moves the app to the background.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xindindan:
                goActivity(NewOrderListActivity.class);
                break;

            // Both ids lead to the same profile screen.
            case R.id.ll_user_info:
            case R.id.iv_head:
                goActivity(PersonActivity.class);
                break;
            case R.id.dindanguanli:
                goActivity(OrderManagerActivity.class);
                break;
            case R.id.liuchengzhiyin:
                goActivity(FlowGuideActivity.class);
                break;
            case R.id.ll_dindanzhuangtai:
                goActivity(OrderStatusActivity.class);
                break;
            case R.id.ll_setting:
                goActivity(SettingActivity.class);
                break;
            default:
                break;
        }

    }

}
