/*
 * Application subclass that publishes itself in the static field app and, at each process start,
 * applies the server choice stored under Key.SERVER; a never-saved choice reads as 0.
 */
package com.company.haiyunapp;

import android.app.Application;

import com.megvii.common.http.HttpUrls;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

public class MyApp extends Application {

    public static MyApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // 启动时使用上次选择的服务器：0为正式，其它为测试
        HttpUrls.chageServer(Preferences.getInstance(this).getInt(Key.SERVER));
    }
}
