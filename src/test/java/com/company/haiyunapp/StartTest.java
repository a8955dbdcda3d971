/*
 * Checks the launch screen when it is opened with the package's launcher intent. It waits three
 * seconds and then opens home if AppData holds a user, otherwise login, and it closes itself in
 * the login case.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.model.User;
import com.company.haiyunapp.ui.activity.HomeActivity;
import com.company.haiyunapp.ui.activity.LaunchActivity;
import com.company.haiyunapp.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {

    private LaunchActivity launch() {
        // The launcher intent is looked up from the package manager, so the activity gets the same
        // intent as a start from the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(LaunchActivity.class, intent);
    }

    @Test
    public void launcherWaitsThreeSecondsThenOpensLoginWithoutUser() {
        LaunchActivity activity = launch();
        // At 2900 ms nothing has started yet; the next 100 ms reach the 3000 ms mark, and login
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherOpensHomeWhenUserCached() {
        User user = new User();
        user.name = "张师傅";
        // A user with only a name set is enough to count as cached.
        AppData.getInstance().setUser(user);
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }
}
