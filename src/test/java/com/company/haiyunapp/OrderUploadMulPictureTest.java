/*
 * Tests the photo-upload screen for an order: its slot grid, a photo per slot through the camera
 * popup, the all-slots rule before submit, image compression and the slot data behind the grid.
 * openOrder fetches the order JSON from the stub server and starts the screen with it. takePhoto
 * stands in for the camera by writing a small file where the camera intent points and delivering
 * RESULT_OK. After a successful submit, the order's status on the server advances and a success
 * screen opens.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.company.haiyunapp.model.FileUpload;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.model.OrderUploadImgProvider;
import com.company.haiyunapp.ui.activity.order.OrderSubmitSuccessActivity;
import com.company.haiyunapp.ui.activity.order.OrderUploadMulPictureActivity;
import com.company.haiyunapp.ui.activity.order.OrderUploadPictureActivity;
import com.company.haiyunapp.ui.activity.order.adapter.OrderUploadImgAdapter;
import com.company.haiyunapp.utils.file.PathInfo;
import com.company.haiyunapp.utils.network.ApiManager;
import com.company.haiyunapp.utils.network.body.BodyOrderSubmit;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class OrderUploadMulPictureTest extends AppTest {

    /**
     * The order is built from the server's own JSON, so the screen sees the same status and type
     * that the server holds.
     */
    private OrderUploadMulPictureActivity openOrder(String id) throws Exception {
        OrderNew order = new Gson().fromJson(get("client/order/" + id).get("data"), OrderNew.class);
        OrderUploadMulPictureActivity.go(open(Activity.class), order);
        return (OrderUploadMulPictureActivity) next();
    }

    // The cells have a btn_upload too, so the screen's own one is found as the grid's sibling.
    private static View submitButton(Activity activity) {
        // The third child of the grid's parent must carry btn_upload, and the id assertion fails
        // at once if the layout order changes.
        View button = ((ViewGroup) activity.findViewById(R.id.gv_image).getParent()).getChildAt(2);
        assertEquals(R.id.btn_upload, button.getId());
        return button;
    }

    /** Takes a photo through the popup of the button and hands back the camera's file. */
    static void takePhoto(Activity activity, View button) throws Exception {
        // FileProvider keeps the storage roots of an earlier test's sandbox.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // With the cache cleared, FileProvider rebuilds its roots from this test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        assertTrue(button.performClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the take-photo choice is offered, because the pick-photo button is GONE.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.btn_pick_photo).getVisibility());
        assertTrue(popup.getContentView().findViewById(R.id.btn_take_photo).performClick());
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the URI's last path segment inside the temp folder, and the test
        // writes three bytes there itself.
        File file = new File(PathInfo.getInstance(activity).getTempPath(), uri.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivering RESULT_OK for the camera intent lets the screen pick up the file; the caller
        // then waits for the slot's upload status.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void photosOfEverySlotAreUploadedThenSubmitted() throws Exception {
        loggedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OrderUploadMulPictureActivity activity = openOrder("1007");
        GridView grid = activity.findViewById(R.id.gv_image);
        // Order 1007 is type 1 at status 3, which slotsFollowTypeAndStatus shows as two slots.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            takePhoto(activity, grid.getChildAt(i).findViewById(R.id.btn_upload));
            // n copies i into an effectively final local for the lambda.
            int n = i;
            // Each slot is polled until it reads 已上传 before the next photo is taken, so the
            // uploads happen one at a time.
            waitFor(() -> "已上传".equals(((TextView) grid.getChildAt(n).findViewById(R.id.tv_upload_status)).getText().toString()));
        }
        assertTrue(submitButton(activity).performClick());
        waitFor(activity::isFinishing);
        // Submitting at status 3 moves the order to 6 and stores two pick-up images, and the
        // screen finishes before the success screen titled 提箱成功 opens.
        assertEquals(6, server.orderStatus("1007"));
        assertEquals(2, get("client/order/1007").getAsJsonObject("data").getAsJsonArray("pickUpImages").size());
        Activity success = next();
        assertEquals(OrderSubmitSuccessActivity.class, success.getClass());
        assertEquals("提箱成功", success.getTitle());
    }

    @Test
    public void submitNeedsEverySlotExceptForType0AtStatus9() throws Exception {
        loggedIn();
        OrderUploadMulPictureActivity activity = openOrder("1007");
        assertTrue(submitButton(activity).performClick());
        // With no photos, submit is refused with a toast, and the server status stays at 3.
        assertEquals("请上传所有图片", toast());
        assertEquals(3, server.orderStatus("1007"));

        // Order 1004 is type 0 at status 9, where submit goes through with no photos; it moves to
        // 12 with an empty finishImages list.
        OrderUploadMulPictureActivity last = openOrder("1004");
        assertTrue(submitButton(last).performClick());
        waitFor(last::isFinishing);
        assertEquals(12, server.orderStatus("1004"));
        assertEquals(0, get("client/order/1004").getAsJsonObject("data").getAsJsonArray("finishImages").size());
    }

    @Test
    public void onlyImagesOver512KBAreCompressed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = open(Activity.class);
        File big = new File(activity.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // Random pixels from a fixed seed keep the 800x600 PNG from shrinking much, so it
            // lands above 512 KB, while the blank 40x30 image stays below.
            int[] noise = new Random(1).ints(800 * 600).toArray();
            Bitmap.createBitmap(noise, 800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String small = LibraryTest.writePng(new File(activity.getCacheDir(), "small.png"));
        AtomicReferenceArray<String> results = new AtomicReferenceArray<>(2);
        ApiManager api = new ApiManager(activity);
        api.compressImage(big.getPath(), true, file -> results.set(0, file));
        api.compressImage(small, true, file -> results.set(1, file));
        waitFor(() -> results.get(0) != null && results.get(1) != null);
        File compressed = new File(results.get(0));
        // The compressed image is written to the temp folder and is smaller than its source, and
        // the image below the threshold comes back as the same path.
        assertEquals(new File(PathInfo.getInstance(activity).getTempPath()), compressed.getParentFile());
        assertTrue(compressed.length() > 0 && compressed.length() < big.length());
        assertEquals(small, results.get(1));
    }

    @Test
    public void slotsFollowTypeAndStatus() {
        // Each row is {status, slots for type 0, slots for type 1}: 3 gives 8 and 2, 6 gives 9 and
        // 1, 9 gives 1 and 1, and 2 or 12 give none.
        int[][] counts = {{3, 8, 2}, {6, 9, 1}, {9, 1, 1}, {2, 0, 0}, {12, 0, 0}};
        for (int[] c : counts) {
            assertEquals(c[1], OrderUploadImgProvider.getData(0, c[0]).size());
            assertEquals(c[2], OrderUploadImgProvider.getData(1, c[0]).size());
        }
        // Slots are numbered from 1, and each carries its own example image.
        FileUpload first = OrderUploadImgProvider.getData(0, 6).get(0);
        assertEquals(1, first.number);
        assertEquals(R.mipmap.icon_order_zx_1, first.imgId);
        assertEquals(R.mipmap.icon_order_tzx_1, OrderUploadImgProvider.getData(1, 3).get(0).imgId);
    }

    @Test
    public void adapterSendsOnlyUploadedSlots() {
        OrderUploadImgAdapter adapter = new OrderUploadImgAdapter(open(OrderUploadPictureActivity.class));
        adapter.setData(OrderUploadImgProvider.getData(1, 3));
        // An empty remoteFileId counts as not uploaded, so only slot 2 is sent, as fileId 9002
        // with num 2.
        adapter.datas.get(0).remoteFileId = "";
        adapter.datas.get(1).remoteFileId = "9002";
        assertFalse(adapter.hasUploadAllImgs());
        List<BodyOrderSubmit.OrderImage> files = adapter.getUploadFiles();
        assertEquals(1, files.size());
        assertEquals("9002/2", files.get(0).fileId + "/" + files.get(0).num);
        // Once every slot has an id, both slots are sent.
        adapter.datas.get(0).remoteFileId = "9001";
        assertTrue(adapter.hasUploadAllImgs());
        assertEquals(2, adapter.getUploadFiles().size());
    }
}
