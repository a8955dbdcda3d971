/*
 * Common base for the app's screens. onCreate gives each screen its own ApiManager and registers
 * it in the shared ActivityList, and onDestroy removes it again before the framework teardown.
 * Small helpers wrap findViewById, intent extras and toasts. Permission results go both to the
 * framework and, with this activity, to PermissionUtils. Subclasses must call super.onCreate
 * before using mContext or mApiManager.
 */
package com.company.haiyunapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.company.haiyunapp.utils.ActivityList;
import com.company.haiyunapp.utils.network.ApiManager;
import com.megvii.common.utils.ToastUtil;
import com.megvii.common.utils.permission.PermissionUtils;

/**
 * Base of every screen: keeps the open screens in ActivityList, shows the title in the title bar
 * and forwards permission results to PermissionUtils.
 */
public class BaseActivity extends Activity {

    protected Context mContext;
    public ApiManager mApiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApiManager = new ApiManager(this);
        // This registration pairs with the removal in onDestroy; ActivityList.popFinishAll finds
        // the open screens only through this list.
        ActivityList.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityList.getInstance().remove(this);
        super.onDestroy();
    }

    public void goActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        // Throws a NullPointerException when the id is not in the current layout, so call it only
        // after setContentView.
        findViewById(id).setOnClickListener(listener);
    }

    /**
     * Besides needing setContentView first, the view must be a TextView or the cast throws a
     * ClassCastException.
     */
    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void showTip(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * intent 中的字符串参数
     */
    public String getString(String key) {
        // Returns null when the extra is missing, for example a WebViewActivity started without
        // "title".
        return getIntent().getStringExtra(key);
    }

    /**
     * intent 中的整数参数，没有时为 0
     */
    public int getInt(String key) {
        return getIntent().getIntExtra(key, 0);
    }

    /**
     * 去掉首尾空格后为空
     */
    public boolean isNull(TextView textView) {
        // A text of only spaces, such as "   ", counts as empty here.
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
