/*
 * Login screen that skips straight to HomeActivity when a login token is already saved in
 * Preferences. Otherwise it prefills the last username and opens PrivacyDialog until the agree
 * flag is stored. The login button validates the fields, calls userLogin, and on success saves the
 * phone and returned token; that token is what the startup check reads on later launches. Repeated
 * fast taps on the title open ChangeServerActivity.
 */
package com.company.haiyunapp.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.ui.dialog.PrivacyDialog;
import com.company.haiyunapp.utils.ViewUtils;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etNumber;
    private EditText etPassword;
    private TextView tv_regist;

    private boolean isFastClick = false;
    private int fastClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();

        // Any non-empty saved token skips the login form; the token is not checked against the
        // server here.
        String token = Preferences.getInstance(mContext).getString(Key.LOGIN_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            goActivity(HomeActivity.class);
            finish();
        }

    }

    private void initData() {
        String name = Preferences.getInstance(mContext).getString(Key.LOGIN_USERNAME);
        if (!TextUtils.isEmpty(name)) {
            etNumber.setText(name);
        }
        // A missing key reads as false, so the privacy screen opens on each start until the key is
        // stored as true.
        boolean isAgree = Preferences.getInstance(mContext).getBooleanDefaultFalse(Key.agree);
        if (!isAgree) {
            startActivity(new Intent(mContext, PrivacyDialog.class));
        }
    }

    private void initView() {
        etNumber = findViewById(R.id.et_number);
        etPassword = findViewById(R.id.et_pass_word);
        tv_regist = findViewById(R.id.tv_regist);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        tv_regist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.tv_login_title).setOnClickListener(this);
        tv_regist.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_title) {
            countFastClicks();
        } else if(v.getId() == R.id.tv_regist){
            showTip("注册功能暂不支持");
        } else {
            if (validateInputSuccess()) {
                doLogin();
            }
        }
    }

    private boolean validateInputSuccess() {
        String name = etNumber.getText().toString().trim();
        String pass = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showTip("手机号不能为空");
            return false;
        }
        // Length is counted after trim, e.g. "1234567" is rejected and "12345678" passes; the
        // password is only checked for being non-empty.
        if (name.length() < 8) {
            showTip("手机号不能少于8位");
            return false;
        }
        if (pass == null || pass.length() == 0) {
            showTip("密码不能为空");
            return false;
        }
        return true;
    }

    private void doLogin() {
        // Fields are read again here rather than passed from validation; phone is final so the
        // callback can save it.
        final String phone = etNumber.getText().toString().trim();
        String pass = etPassword.getText().toString().trim();
        mApiManager.userLogin(phone, pass, new IBaseCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The saved username is what initData prefills next time.
                Preferences.getInstance(mContext).saveString(Key.LOGIN_USERNAME, phone);
                Preferences.getInstance(mContext).saveString(Key.LOGIN_TOKEN, token);
                showTip("登录成功");
                goActivity(HomeActivity.class);
                finish();
            }
        });
    }

    // Several quick taps on the title open the server switch screen
    private void countFastClicks() {
        // A tap that ViewUtils.isFastClick does not report as fast resets the count to 0. The
        // screen opens once the count exceeds 5, i.e. on the sixth counted fast tap, and again on
        // each further fast tap.
        isFastClick = ViewUtils.isFastClick();
        if (!isFastClick) {
            fastClickCount = 0;
            return;
        }
        fastClickCount++;
        if (fastClickCount > 5) {
            goActivity(ChangeServerActivity.class);
        }
    }

}
