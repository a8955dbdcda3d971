/*
 * Checks the profile edit screen. A blank name or address is refused with a tip and sends no
 * request. A filled form is saved, so the server's client/info then returns the new name and
 * address.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.model.User;
import com.company.haiyunapp.ui.activity.PersonEditActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonEditTest extends AppTest {

    /**
     * Types both fields and presses update; the latest toast then holds either the refusal tip or
     * the save result.
     */
    private static void fill(PersonEditActivity activity, String name, String address) {
        ((TextView) activity.findViewById(R.id.tv_name)).setText(name);
        ((TextView) activity.findViewById(R.id.tv_address)).setText(address);
        click(activity, R.id.btn_update);
    }

    @Test
    public void emptyNameOrAddressIsRefusedWithoutRequest() {
        AppData.getInstance().setUser(new User());
        // Offline, a request would toast 网络异常 over the tip.
        shadowOf(MyApp.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PersonEditActivity activity = open(PersonEditActivity.class);
        // A single space is refused like an empty name, so the name is trimmed before it is
        // checked.
        fill(activity, " ", "北京市朝阳区");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The address check runs only once the name is valid, and an empty address is refused.
        fill(activity, "李师傅", "");
        assertEquals("请输入居住地", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filledFormIsSavedAtServer() throws Exception {
        loggedIn();
        AppData.getInstance().setUser(new User());
        PersonEditActivity activity = open(PersonEditActivity.class);
        // The loaded user overwrites the fields when it arrives.
        waitFor(() -> "张师傅".equals(text(activity, R.id.tv_name)));
        fill(activity, "李师傅", "北京市朝阳区");
        // A successful save toasts and also closes the screen.
        assertEquals("修改成功", toast());
        assertTrue(activity.isFinishing());
        // Reading client/info back shows that the change reached the server, not only the screen.
        JsonObject user = get("client/info").getAsJsonObject("data");
        assertEquals("李师傅", user.get("name").getAsString());
        assertEquals("北京市朝阳区", user.get("address").getAsString());
    }
}
