package com.company.haiyunapp.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.megvii.common.http.HttpUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.ApiStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric stands in for the phone. It starts the stub API server,
 * points HttpUrls at it, launches the launcher activity of the manifest, lets the splash pass and
 * prints the screen then open. With -Dphone and -Dpassword it agrees to the privacy dialog, logs in
 * and prints the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.start(0);
        try {
            HttpUrls.SERVER_URL = server.baseUrl() + "prod-api/";
            HttpUrls.IMAGE_URL = server.baseUrl();
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = open(launch);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            screen = next(screen);
            String phone = System.getProperty("phone");
            String password = System.getProperty("password");
            if (phone != null && password != null) {
                Activity privacy = next(screen);
                if (privacy != screen) {
                    privacy.findViewById(R.id.btn_ok).performClick();
                }
                ((EditText) screen.findViewById(R.id.et_number)).setText(phone);
                ((EditText) screen.findViewById(R.id.et_pass_word)).setText(password);
                screen.findViewById(R.id.login).performClick();
                waitForChange(screen);
                Activity after = next(screen);
                if (after != screen) {
                    screen = after;
                    waitForChange(screen);
                }
            }
            print(screen);
            // A screen started over it, such as the privacy dialog on a first start
            Activity top = next(screen);
            if (top != screen) {
                print(top);
            }
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the screen started, opened as the system would, or the screen itself. */
    private Activity next(Activity screen) throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? screen : open(intent);
    }

    /** Lets replies arrive until the screen's texts, its toasts or its started activities change. */
    private void waitForChange(Activity screen) throws InterruptedException {
        String before = texts(screen) + ShadowToast.shownToastCount();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!before.equals(texts(screen) + ShadowToast.shownToastCount())
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("title: " + screen.getTitle());
        System.out.println("texts: " + texts(screen));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private String texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    private void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
