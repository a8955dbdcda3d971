/*
 * Settings screen with the about and privacy pages, password change, and a server switch entry
 * that fast taps on the version item make visible. About and privacy URLs are built from
 * HttpUrls.SERVER_URL. The current server label is read from Preferences on every onResume, so it
 * is current after returning from ChangeServerActivity.
 */
package com.company.haiyunapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.utils.ViewUtils;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_server_name;
    private LinearLayout ll_change_server;

    private boolean isFastClick = false;
    private int fastClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("系统设置");

        tv_server_name = findViewById(R.id.tv_server_name);

        setOnClick(R.id.ll_about, this);
        setOnClick(R.id.ll_privicy, this);
        setOnClick(R.id.ll_version, this);
        setOnClick(R.id.ll_update_password, this);
        ll_change_server = findViewById(R.id.ll_change_server);
        ll_change_server.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return from ChangeServerActivity
        initData();
    }

    private void initData() {
        int envIndex = Preferences.getInstance(this).getInt(Key.SERVER);
        // Index 0 shows the production label and any other value the development label, e.g. both
        // 1 and 2 show development.
        String serverName = (envIndex == 0) ? "生产环境" : "开发环境";
        tv_server_name.setText(serverName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about:
                String addr = HttpUrls.SERVER_URL;
                // Every "prod-api/" segment is removed and the page path appended, e.g. a base
                // ending in prod-api/ becomes base/html/about.html; without that segment the path
                // is simply appended.
                addr = addr.replace("prod-api/", "") + "html/about.html";
                WebViewActivity.go(mContext, "关于我们", addr);
                break;
            case R.id.ll_change_server:
                goActivity(ChangeServerActivity.class);
                break;
            case R.id.ll_privicy:
                String privacy = HttpUrls.SERVER_URL;
                // Same URL rule as the about page, with the privacy page path.
                privacy = privacy.replace("prod-api/", "") + "html/privacy.html";
                WebViewActivity.go(mContext, "隐私说明", privacy);
                break;
            case R.id.ll_update_password:
                goActivity(UpdatePasswordActivity.class);
                break;
            case R.id.ll_version:
                countFastClicks();
                break;

        }
    }

    // Several quick taps on the version item reveal the server switch entry
    private void countFastClicks() {
        // A tap that ViewUtils.isFastClick does not report as fast resets the count to 0.
        isFastClick = ViewUtils.isFastClick();
        if (!isFastClick) {
            fastClickCount = 0;
            return;
        }
        fastClickCount++;
        // Unlike LoginActivity, which opens ChangeServerActivity at once, this only shows the
        // entry; from the sixth counted fast tap it stays visible for the life of this activity.
        if (fastClickCount > 5) {
            ll_change_server.setVisibility(View.VISIBLE);
        }
    }
}
