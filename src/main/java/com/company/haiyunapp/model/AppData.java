/*
 * Keeps the logged-in User as a process-wide singleton. It caches the user in memory and mirrors
 * it as JSON in preferences under Key.LOGIN_USER, so getUser can rebuild it after the process
 * restarts.
 */
package com.company.haiyunapp.model;

import android.text.TextUtils;

import com.company.haiyunapp.MyApp;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;
import com.megvii.common.utils.JSONUtils;

public class AppData {
    private static volatile AppData appData;

    private AppData() {
    }

    private User mUser;

    public static AppData getInstance() {
        // The lock is taken on every call, so only one instance is ever created, even across
        // threads.
        synchronized (AppData.class) {
            if (appData == null) {
                appData = new AppData();
            }
            return appData;
        }
    }

    public void setUser(User user) {
        mUser = user;
        String save = "";
        // A null user is saved as an empty string, which getUser reads back as no saved user.
        if (null == user) {
            save = "";
        } else {
            save = JSONUtils.objectToJSON(user);
        }
        Preferences.getInstance(MyApp.app).saveString(Key.LOGIN_USER, save);
    }

    public User getUser() {
        if (null == mUser) {
            String save = Preferences.getInstance(MyApp.app).getString(Key.LOGIN_USER);
            if (!TextUtils.isEmpty(save)) {
                mUser = JSONUtils.jsonToObject(save, User.class);
            }
        }
        return mUser;
    }
}
