/*
 * Screen for picking the server. onCreate checks the button that matches the stored Key.SERVER
 * value before attaching the listener, so that first check does not fire it. A change stores the
 * new index, passes it to HttpUrls.chageServer, clears RequestCreate's server config, shows a
 * toast and closes the screen.
 */
package com.company.haiyunapp.ui.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.http.RequestCreate;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

/**
 * 切换服务器：0为正式，1为测试。The choice is stored under "server" and applied at once.
 */
public class ChangeServerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_server);
        setTitle("切换服务器");
        RadioGroup rgServer = findViewById(R.id.rg_server);
        int server = Preferences.getInstance(this).getInt(Key.SERVER);
        // Any stored value other than 0 selects the test button.
        rgServer.check(server == 0 ? R.id.rb_server_pro : R.id.rb_server_dev);
        rgServer.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the production button maps to 1.
        int server = checkedId == R.id.rb_server_pro ? 0 : 1;
        Preferences.getInstance(this).saveInt(Key.SERVER, server);
        HttpUrls.chageServer(server);
        RequestCreate.clearServerConfig();
        showTip(server == 0 ? "已切换到生产环境" : "已切换到开发环境");
        finish();
    }
}
