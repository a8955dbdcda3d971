/*
 * Drives PermissionUtils.requestPermession through Robolectric's permission shadows. Each case
 * opens a screen, requests permissions and answers them by feeding a result back to the activity.
 * It then reads the callbacks recorded in calls and the refusal count that Preferences keeps under
 * Key.PERMISSION_REFUSE plus the permission name. The cases show that permissions are asked one at
 * a time, that granted ones are never shown, and that a settings dialog replaces the request after
 * two refusals.
 */
package com.company.haiyunapp;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.company.haiyunapp.ui.activity.order.OrderUploadPictureActivity;
import com.company.haiyunapp.ui.dialog.CommonDialog;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;
import com.megvii.common.utils.permission.MPermissionCallbackImpl;
import com.megvii.common.utils.permission.PermissionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PermissionTest extends AppTest {
    // Robolectric's PackageManager grants the manifest's permissions (CAMERA, storage), no others.
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO, LOCATION = Manifest.permission.ACCESS_FINE_LOCATION,
            CAMERA = Manifest.permission.CAMERA, STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Each callback appends its own name, so the string records both which callbacks ran and their
     * order; cases clear it before a new request.
     */
    private final StringBuilder calls = new StringBuilder();

    private void request(Activity activity, String... permissions) {
        PermissionUtils.requestPermession(activity, permissions, new MPermissionCallbackImpl() {
            @Override
            public void onAgreen() {
                calls.append("agree;");
            }

            @Override
            public void onRefuse() {
                calls.append("refuse;");
            }

            @Override
            public void onFinished() {
                calls.append("finished;");
            }
        });
    }

    /**
     * Returns the permissions of the latest request the activity sent to the system, as
     * Robolectric recorded it.
     */
    private static String[] asked(Activity activity) {
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    // Answers as the system does; the activity must forward onRequestPermissionsResult.
    private void answer(Activity activity, String permission, int result) {
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // started() supplies the permission request intent, which is answered here as if the
        // system screen had returned.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, answer);
    }

    /**
     * A count that was never stored reads as 0, as the LOCATION check below relies on.
     */
    private static int refusals(String permission) {
        return Preferences.getInstance(RuntimeEnvironment.getApplication()).getInt(Key.PERMISSION_REFUSE + permission);
    }

    @Test
    public void permissionsAreAskedOneByOneAndRefusalsCounted() {
        Activity activity = open(OrderUploadPictureActivity.class);
        request(activity, AUDIO, LOCATION);
        assertArrayEquals(new String[]{AUDIO}, asked(activity));
        answer(activity, AUDIO, PERMISSION_DENIED);
        assertArrayEquals(new String[]{LOCATION}, asked(activity));
        // No callback fires until every permission in the batch has been answered.
        assertEquals("", calls.toString());
        answer(activity, LOCATION, PERMISSION_GRANTED);
        // onFinished comes before the verdict, and a single denial in the batch makes the whole
        // request refused.
        assertEquals("finished;refuse;", calls.toString());
        // Only the denied permission gets a count, so LOCATION stays at 0.
        assertEquals(1, refusals(AUDIO));
        assertEquals(0, refusals(LOCATION));

        calls.setLength(0);
        // Seeds one earlier refusal for CAMERA, so the check below can show that a grant resets
        // it.
        Preferences.getInstance(activity).saveInt(Key.PERMISSION_REFUSE + CAMERA, 1);
        request(activity, CAMERA, STORAGE);
        // Both permissions are granted by the manifest, so no request is shown and the callbacks
        // arrive at once.
        assertEquals("finished;agree;", calls.toString());
        assertEquals(0, refusals(CAMERA));

        // A cancelled request comes back with empty arrays: refused, though no count is stored.
        calls.setLength(0);
        request(activity, AUDIO);
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[0]));
        assertEquals("finished;refuse;", calls.toString());
        // This is still the 1 stored by the first refusal above, since the cancelled request added
        // nothing.
        assertEquals(1, refusals(AUDIO));
    }

    @Test
    public void afterTwoRefusalsTheSettingsDialogShowsInsteadOfAsking() {
        Activity activity = open(OrderUploadPictureActivity.class);
        // Two denials bring AUDIO's stored count to 2.
        for (int i = 0; i < 2; i++) {
            request(activity, AUDIO);
            answer(activity, AUDIO, PERMISSION_DENIED);
        }
        request(activity, AUDIO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.common_permission_tip), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // performClick returns true only when the confirm view has a click listener, so this also
        // checks that one is set.
        assertTrue(dialog.findViewById(R.id.tv_confirm).performClick());
        // The third request opened no permission screen: the settings page is the next one started.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }
}
