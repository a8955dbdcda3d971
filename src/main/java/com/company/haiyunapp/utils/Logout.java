/*
 * Logout sequence: clears the stored token and the in-memory user, finishes every screen
 * registered in ActivityList, then starts LoginActivity.
 */
package com.company.haiyunapp.utils;

import android.content.Context;
import android.content.Intent;

import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.ui.activity.LoginActivity;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

public class Logout {
    /**
     * 清除登录信息，关闭所有界面并打开登录页
     */
    public static void logout(Context context) {
        Preferences.getInstance(context).saveString(Key.LOGIN_TOKEN, "");
        AppData.getInstance().setUser(null);
        ActivityList.getInstance().popFinishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK leaves the login
        // page as the only screen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
