/*
 * Checks how the shared request layer reacts to failure. An expired token or a 401 reply clears
 * the stored token and leads to login, while a missing network or any other error shows an error
 * toast. A failing code that is left unchecked reaches onSuccess with null, and
 * TokenHeaderInterceptor puts the stored token into the Authorization header.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.net.ConnectivityManager;

import com.company.haiyunapp.ui.activity.HomeActivity;
import com.company.haiyunapp.ui.activity.LoginActivity;
import com.google.gson.Gson;
import com.megvii.common.http.BaseResponse;
import com.megvii.common.http.RequestSubscriber;
import com.megvii.common.http.ResultFuc;
import com.megvii.common.http.TokenHeaderInterceptor;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class RequestErrorTest extends AppTest {

    private final Preferences prefs = Preferences.getInstance(MyApp.app);

    /**
     * Builds a reply the way Gson reads the server's JSON, with only code and msg and no data
     * field.
     */
    private static BaseResponse<?> reply(int code) {
        return new Gson().fromJson("{\"code\":" + code + ",\"msg\":\"x\"}", BaseResponse.class);
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        // ApiStubServer.checkToken fails with code 401 for any token it never issued, as this one
        // is.
        prefs.saveString(Key.LOGIN_TOKEN, "expired");
        open(HomeActivity.class);
        assertEquals("登录失效，请重新登录", toast());
        assertEquals("", prefs.getString(Key.LOGIN_TOKEN));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void noNetworkToastsNetworkError() {
        shadowOf(MyApp.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(HomeActivity.class);
        assertEquals("网络异常", getTextOfLatestToast());
    }

    @Test
    public void uncheckedFailureIsSuccessWithNullAnd401LogsOutEvenSilently() {
        prefs.saveString(Key.LOGIN_TOKEN, "token");
        // The array starts with a marker value, so finding null afterwards proves that onSuccess
        // ran and was given null.
        Object[] got = {"none"};
        // Built with both flags false; the 401 below must still log out.
        RequestSubscriber<Object> silent = new RequestSubscriber<Object>(MyApp.app, false, false) {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
            }
        };
        // ResultFuc(false) lets the 500 reply through as a success, so onSuccess receives the
        // missing data as null.
        Observable.just(reply(500)).map(new ResultFuc(false)).subscribe(silent);
        assertNull(got[0]);
        // The default ResultFuc turns 401 into a failure, which toasts and clears the token.
        Observable.just(reply(401)).map(new ResultFuc()).subscribe(silent);
        assertEquals("登录失效，请重新登录", getTextOfLatestToast());
        assertEquals("", prefs.getString(Key.LOGIN_TOKEN));
        // Any other error, such as this bare RuntimeException, ends in the common network error
        // toast.
        Observable.error(new RuntimeException()).subscribe(new RequestSubscriber<Object>(MyApp.app) {
            @Override
            public void onSuccess(Object data) {
            }
        });
        assertEquals(MyApp.app.getString(R.string.common_net_error), getTextOfLatestToast());
    }

    @Test
    public void storedTokenGoesOutInAuthorizationHeader() throws Exception {
        List<String> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new TokenHeaderInterceptor())
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request().header("Authorization"));
                    return chain.proceed(chain.request());
                }).build();
        Request request = new Request.Builder().url(server.baseUrl()).build();
        // The first call is made before any token is stored, so it carries no Authorization
        // header.
        client.newCall(request).execute().close();
        prefs.saveString(Key.LOGIN_TOKEN, "token");
        client.newCall(request).execute().close();
        // The header holds the bare token, with no Bearer prefix.
        assertEquals(Arrays.asList(null, "token"), sent);
    }
}
