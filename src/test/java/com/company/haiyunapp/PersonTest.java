/*
 * Exercises the profile screen reached from the home screen's user row. It checks that the screen
 * shows the logged-in user's name, phone and address, uploads an avatar picked from the album, and
 * opens the edit and password screens. It also checks that logging out needs a confirm dialog.
 * person() does the shared setup.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.ui.activity.HomeActivity;
import com.company.haiyunapp.ui.activity.LoginActivity;
import com.company.haiyunapp.ui.activity.PersonActivity;
import com.company.haiyunapp.ui.activity.PersonEditActivity;
import com.company.haiyunapp.ui.activity.UpdatePasswordActivity;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PersonTest extends AppTest {

    private PersonActivity person() throws Exception {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        // The tap waits until AppData holds the loaded user, so the profile has data to show.
        waitFor(() -> AppData.getInstance().getUser() != null);
        click(home, R.id.ll_user_info);
        return (PersonActivity) next();
    }

    /**
     * Taps a view and returns the class name of the activity that the tap started.
     */
    private String opened(Activity activity, int id) {
        click(activity, id);
        return started().getComponent().getClassName();
    }

    @Test
    public void profileShowsUserAndUploadsAvatarFromAlbum() throws Exception {
        PersonActivity activity = person();
        assertEquals("张师傅", text(activity, R.id.tv_name));
        assertEquals(PHONE, text(activity, R.id.tv_phone));
        assertEquals("上海市浦东新区港城路88号", text(activity, R.id.tv_address));

        click(activity, R.id.iv_head);
        // Tapping the avatar shows a popup window offering both taking and picking a photo.
        View popup = shadowOf(MyApp.app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btn_take_photo).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btn_pick_photo).getVisibility());
        popup.findViewById(R.id.btn_pick_photo).performClick();
        // Robolectric reports no storage; PathInfo makes its temp folder only when mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Eight zero bytes are enough, as only the stored path is checked afterwards, never the
        // image content.
        File image = new File(activity.getCacheDir(), "head.png");
        Files.write(image.toPath(), new byte[8]);
        // The album result is answered against the pick intent the activity started, carrying the
        // file's URI as the chosen image.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // ApiStubServer.upload stores each file under profile/upload/ with a new id and extension,
        // and for client/avatar it also sets the driver's avatar to that path.
        assertTrue(get("client/info").getAsJsonObject("data").get("avatar").getAsString().startsWith("profile/upload/"));
    }

    @Test
    public void profileOpensEditAndPasswordAndLogsOutAfterConfirm() throws Exception {
        PersonActivity activity = person();
        assertEquals(PersonEditActivity.class.getName(), opened(activity, R.id.tv_right));
        assertEquals(UpdatePasswordActivity.class.getName(), opened(activity, R.id.ll_update_password));
        click(activity, R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // After the confirm, the stored token reads as an empty string.
        assertEquals("", Preferences.getInstance(activity).getString(Key.LOGIN_TOKEN));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
