/*
 * Checks the settings screen. It shows the production server by default, and its about and privacy
 * rows each open a page with a title and a URL under the server's html folder. The password row
 * opens the password screen, and seven quick taps on the version row reveal the server switch row,
 * which opens the switch screen.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.company.haiyunapp.ui.activity.ChangeServerActivity;
import com.company.haiyunapp.ui.activity.SettingActivity;
import com.company.haiyunapp.ui.activity.UpdatePasswordActivity;

import org.junit.Test;

public class SettingTest extends AppTest {

    /**
     * Checks that the page started last carries the given title and the URL of the named file
     * under html/.
     */
    private void page(String title, String file) {
        Intent intent = started();
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(server.baseUrl() + "html/" + file, intent.getStringExtra("url"));
    }

    @Test
    public void settingsOpenPagesAndPasswordAndVersionTapsRevealServerSwitch() {
        SettingActivity activity = open(SettingActivity.class);
        assertEquals("生产环境", text(activity, R.id.tv_server_name));
        click(activity, R.id.ll_about);
        page("关于我们", "about.html");
        click(activity, R.id.ll_privicy);
        page("隐私说明", "privacy.html");
        click(activity, R.id.ll_update_password);
        assertEquals(UpdatePasswordActivity.class.getName(), started().getComponent().getClassName());

        View row = activity.findViewById(R.id.ll_change_server);
        // The switch row stays hidden until the taps below.
        assertEquals(View.GONE, row.getVisibility());
        // Six fast taps: the first of seven only starts the count.
        for (int i = 0; i < 7; i++) {
            click(activity, R.id.ll_version);
        }
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertEquals(ChangeServerActivity.class.getName(), started().getComponent().getClassName());
    }
}
