/*
 * Checks the change-password screen. An empty old password, or a confirm that differs from the new
 * one, is refused before any request. A wrong old password keeps the login, while the right one
 * changes the password at the server, clears the token and opens login.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.company.haiyunapp.ui.activity.LoginActivity;
import com.company.haiyunapp.ui.activity.UpdatePasswordActivity;
import com.company.haiyunapp.utils.MD5Utils;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

import org.junit.Test;

public class UpdatePasswordTest extends AppTest {

    /**
     * The same new password is typed in every case; only the old and confirm fields vary.
     */
    private static final String NEW = "87654321";

    private static void fill(UpdatePasswordActivity activity, String old, String confirm) {
        ((TextView) activity.findViewById(R.id.et_old_pass_word)).setText(old);
        ((TextView) activity.findViewById(R.id.et_new_pass_word)).setText(NEW);
        ((TextView) activity.findViewById(R.id.et_comfirm_pass_word)).setText(confirm);
        click(activity, R.id.btn_update);
    }

    @Test
    public void emptyOldOrMismatchIsRefusedWithoutRequest() {
        UpdatePasswordActivity activity = open(UpdatePasswordActivity.class);
        // Offline, a request would toast 网络异常 over the tip.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fill(activity, "", NEW);
        assertEquals("请输入原密码", getTextOfLatestToast());
        // 87654322 differs from NEW only in its last digit, which is enough to be refused as a
        // mismatch.
        fill(activity, PASSWORD, "87654322");
        assertEquals("新密码与确认密码不一致", getTextOfLatestToast());
    }

    @Test
    public void wrongOldKeepsLoginAndRightOldChangesPasswordAndLogsOut() throws Exception {
        loggedIn();
        Preferences prefs = Preferences.getInstance(MyApp.app);
        UpdatePasswordActivity activity = open(UpdatePasswordActivity.class);
        // ApiStubServer.updatePass compares the old password sent with its stored MD5, ignoring
        // case, so only the MD5 of the right password passes.
        fill(activity, "11111111", NEW);
        waitFor(() -> "原密码错误".equals(getTextOfLatestToast()));
        // The token is still set, so a failed change does not log out.
        assertNotEquals("", prefs.getString(Key.LOGIN_TOKEN));

        fill(activity, PASSWORD, NEW);
        waitFor(() -> "修改成功".equals(getTextOfLatestToast()));
        assertEquals("", prefs.getString(Key.LOGIN_TOKEN));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Logging in again with the MD5 of NEW succeeds only if the server stored the new
        // password.
        String body = "{\"username\":\"" + PHONE + "\",\"password\":\"" + MD5Utils.MD5(NEW) + "\"}";
        // ApiStubServer checks the token on every route except POST client/login, so this call
        // needs none.
        assertEquals(200, call("POST", "client/login", body, null).get("code").getAsInt());
    }
}
