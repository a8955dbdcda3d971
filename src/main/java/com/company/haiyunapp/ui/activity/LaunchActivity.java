/*
 * Splash screen that waits three seconds and then opens HomeActivity when AppData holds a user, or
 * LoginActivity when it does not, and finishes itself either way.
 */
package com.company.haiyunapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.model.User;

public class LaunchActivity extends BaseActivity {
    /**
     * Created on the main thread in field init, so the posted jump runs on the main thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_launch);
        initData();
    }

    public void initData() {
        // Started again while the task already exists: just close this instance
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkJump();
            }
        }, 3000);
    }

    private void checkJump() {
        // The user is read when the delay ends, not when the splash was created.
        User user = AppData.getInstance().getUser();
        if (user != null) {
            goActivity(HomeActivity.class);
        } else {
            goActivity(LoginActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 3 s are up cancels the jump.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
