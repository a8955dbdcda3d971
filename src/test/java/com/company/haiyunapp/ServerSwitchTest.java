/*
 * Checks the hidden server switch. Seven quick taps on the login title open the switch screen.
 * Choosing dev stores 1 under Key.SERVER, points HttpUrls.SERVER_URL at dev, closes the screen and
 * shows 开发环境 in settings. The app's onCreate applies the stored choice again.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.company.haiyunapp.ui.activity.LoginActivity;
import com.company.haiyunapp.ui.activity.SettingActivity;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServerSwitchTest extends AppTest {

    @Test
    public void titleTapsOpenSwitchAndDevChoiceIsStoredShownAndReapplied() throws Exception {
        Preferences prefs = Preferences.getInstance(MyApp.app);
        // Agreement is stored first, so login opens without the privacy dialog in front of it.
        prefs.saveBoolean(Key.agree, true);
        LoginActivity login = open(LoginActivity.class);
        // Six fast taps: the first of seven only starts the count.
        for (int i = 0; i < 7; i++) {
            click(login, R.id.tv_login_title);
        }
        Activity change = next();
        change.findViewById(R.id.rb_server_dev).performClick();
        assertEquals(1, prefs.getInt(Key.SERVER));
        assertEquals(HttpUrls.SERVER_URL_DEV, HttpUrls.SERVER_URL);
        assertTrue(change.isFinishing());
        assertEquals("开发环境", text(open(SettingActivity.class), R.id.tv_server_name));

        // The URL is set back by hand first, so the dev value below can only come from onCreate
        // reading the stored choice.
        HttpUrls.SERVER_URL = HttpUrls.SERVER_URL_PRO;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(HttpUrls.SERVER_URL_DEV, HttpUrls.SERVER_URL);
    }
}
