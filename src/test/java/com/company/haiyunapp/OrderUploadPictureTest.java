/*
 * Checks the single-photo submit screen for order 1003: submitting with no photo is refused with a
 * toast, while after a photo is taken the submit is repeated until accepted. The order's status
 * and stored photos are then read back from the server, and the success screen that follows is
 * checked.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.order.OrderSubmitSuccessActivity;
import com.company.haiyunapp.ui.activity.order.OrderUploadPictureActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderUploadPictureTest extends AppTest {

    @Test
    public void photoIsUploadedThenTheStepSubmitted() throws Exception {
        loggedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The order handed to the screen is order 1003 as the server returns it, parsed from the
        // data field of that reply into OrderNew.
        OrderUploadPictureActivity.go(open(Activity.class),
                new Gson().fromJson(get("client/order/1003").get("data"), OrderNew.class));
        Activity activity = next();
        click(activity, R.id.btn_upload);
        assertEquals("请先上传照片", toast());

        OrderUploadMulPictureTest.takePhoto(activity, activity.findViewById(R.id.iv_upload_img));
        // Nothing on screen marks the upload done, so submit is tapped again until it is taken.
        waitFor(() -> {
            // Clearing toasts before each tap lets a null latest toast mean this tap raised no
            // refusal.
            ShadowToast.reset();
            click(activity, R.id.btn_upload);
            return ShadowToast.getLatestToast() == null;
        });
        waitFor(activity::isFinishing);
        // ApiStubServer.submit adds 3 to the status for each accepted step, so 9 is reached from 6
        // by step 2, whose stage is load and whose photos go to loadImages.
        assertEquals(9, server.orderStatus("1003"));
        assertEquals(1, get("client/order/1003").getAsJsonObject("data").getAsJsonArray("loadImages").size());
        Activity success = next();
        assertEquals(OrderSubmitSuccessActivity.class, success.getClass());
        assertEquals("装货成功", success.getTitle());
    }
}
