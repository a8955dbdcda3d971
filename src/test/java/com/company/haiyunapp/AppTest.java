package com.company.haiyunapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.company.haiyunapp.model.AppData;
import com.company.haiyunapp.utils.file.PathInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.http.RequestCreate;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.ApiStubServer;

/**
 * Base of the app's tests: a fresh stub API server on 127.0.0.1 for each test, HttpUrls pointed at
 * it, and helpers that open screens as the system would and let replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "12345678";

    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.start(0);
        HttpUrls.SERVER_URL = server.baseUrl() + "prod-api/";
        HttpUrls.IMAGE_URL = server.baseUrl();
        RequestCreate.clearServerConfig();
        AppData.getInstance().setUser(null);
        PathInfo.mInstance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded driver in at the stub and stores the token, as LoginActivity does. */
    protected void loggedIn() throws Exception {
        String body = "{\"username\":\"" + PHONE + "\",\"password\":\""
                + com.company.haiyunapp.utils.MD5Utils.MD5(PASSWORD) + "\"}";
        JsonObject reply = call("POST", "client/login", body, null);
        String token = reply.getAsJsonObject("data").get("token").getAsString();
        Preferences.getInstance(RuntimeEnvironment.getApplication()).saveString(Key.LOGIN_TOKEN, token);
        Preferences.getInstance(RuntimeEnvironment.getApplication()).saveString(Key.LOGIN_USERNAME, PHONE);
    }

    /** A raw call to the stub, to read what reached the server. */
    protected JsonObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpUrls.SERVER_URL + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    protected JsonObject get(String path) throws Exception {
        return call("GET", path, null, Preferences.getInstance(RuntimeEnvironment.getApplication()).getString(Key.LOGIN_TOKEN));
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that was started last, opened as the system would; fails when none was. */
    protected Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return open(type, intent);
    }

    /** The intent of the activity that was started last, without opening it. */
    protected Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (replies come on other threads), 10 s at most. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until a toast shows and returns its text. */
    protected String toast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }
}
