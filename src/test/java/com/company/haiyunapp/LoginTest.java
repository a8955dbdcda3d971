/*
 * Covers the login screen: a good login against the stub server, skipping login when a token is
 * saved, the register tip, the wrong-password message and local input checks. Every test opens the
 * screen through login(), which saves the agree flag first. Input goes through type(), which fills
 * both fields and taps the login button.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.company.haiyunapp.ui.activity.HomeActivity;
import com.company.haiyunapp.ui.activity.LoginActivity;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

import org.junit.Test;

public class LoginTest extends AppTest {

    /**
     * Preferences wrapper for the app instance; the tests read and write the saved username and
     * token through it.
     */
    private final Preferences prefs = Preferences.getInstance(MyApp.app);

    private LoginActivity login() {
        // Set before the screen opens, so it starts with the agreement already accepted.
        prefs.saveBoolean(Key.agree, true);
        return open(LoginActivity.class);
    }

    private static void type(LoginActivity activity, String phone, String password) {
        ((TextView) activity.findViewById(R.id.et_number)).setText(phone);
        ((TextView) activity.findViewById(R.id.et_pass_word)).setText(password);
        click(activity, R.id.login);
    }

    @Test
    public void seededDriverLogsInAndOpensHome() throws Exception {
        LoginActivity activity = login();
        type(activity, PHONE, PASSWORD);
        // The stored username and a client/info call answering code 200 show that the session
        // works, and the started intent plus isFinishing show the hand-over to HomeActivity.
        assertEquals("登录成功", toast());
        assertEquals(PHONE, prefs.getString(Key.LOGIN_USERNAME));
        assertEquals(200, get("client/info").get("code").getAsInt());
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedTokenSkipsLogin() {
        // Any non-empty saved token is enough: the screen finishes and starts HomeActivity when it
        // opens, with no typing.
        prefs.saveString(Key.LOGIN_TOKEN, "token");
        LoginActivity activity = login();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void registerTipAndWrongPasswordMessage() throws Exception {
        LoginActivity activity = login();
        click(activity, R.id.tv_regist);
        assertEquals("注册功能暂不支持", getTextOfLatestToast());
        type(activity, PHONE, "87654321");
        waitFor(() -> "用户名或密码错误".equals(getTextOfLatestToast()));
        // The wrong-password toast is polled because the answer comes from the server, and
        // afterwards the saved token is still empty.
        assertEquals("", prefs.getString(Key.LOGIN_TOKEN));
    }

    @Test
    public void badInputIsRefusedWithoutRequest() {
        LoginActivity activity = login();
        // Offline, a request would toast 网络异常 over the tip.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Each case gets its own tip: an empty phone, a seven-digit phone below the eight-digit
        // minimum, and a password of one space, which counts as empty.
        type(activity, "", PASSWORD);
        assertEquals("手机号不能为空", getTextOfLatestToast());
        type(activity, "1380013", PASSWORD);
        assertEquals("手机号不能少于8位", getTextOfLatestToast());
        type(activity, PHONE, " ");
        assertEquals("密码不能为空", getTextOfLatestToast());
    }
}
