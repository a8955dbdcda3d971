/*
 * Exercises shared helpers that belong to no single screen: the loading dialog, image loading from
 * the stub server and from disk, file download, the storage folders and log writer, URL joining
 * for image paths, and phone number grouping. The image test first uploads a locally written PNG
 * through ApiManager so that a server path exists. It then hands that path to each ImageLoad entry
 * point. writePng is also reused by OrderUploadMulPictureTest to make an image below the
 * compression threshold.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.haiyunapp.model.User;
import com.company.haiyunapp.utils.file.PathInfo;
import com.company.haiyunapp.utils.network.ApiManager;
import com.megvii.common.dialog.LoadingDialog;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.utils.ImageLoad;
import com.megvii.common.utils.LogWrite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LibraryTest extends AppTest {

    @Test
    public void loadingDialogShowsItsTextOnlyWhenGiven() {
        // A plain Activity hosts the dialog, so no app screen is involved.
        Activity activity = open(Activity.class);
        LoadingDialog dialog = LoadingDialog.show(activity, "加载中");
        TextView text = dialog.findViewById(R.id.loading_tv);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("加载中", text.getText().toString());
        // Calling show without text leaves the label GONE rather than showing an empty string.
        assertEquals(View.GONE, LoadingDialog.show(activity).findViewById(R.id.loading_tv).getVisibility());
    }

    /**
     * Writes a blank 40x30 PNG at full quality and returns its path; the 40 width is what the
     * image test later reads back from the decoded bitmap.
     */
    static String writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private ImageView imageView(Activity activity) {
        // Each view is attached to the decor view at a fixed 40x30 size, so it has a parent window
        // and a non-zero size to draw into.
        ImageView view = new ImageView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(40, 30));
        return view;
    }

    @Test
    public void imageLoadShowsServerAndLocalImages() throws Exception {
        loggedIn();
        Activity activity = open(Activity.class);
        String local = writePng(new File(activity.getCacheDir(), "local.png"));
        AtomicReference<String> uploaded = new AtomicReference<>();
        // The upload result's filePath is the server-side path used below, and waiting for it
        // keeps the loads from starting before that path exists.
        new ApiManager(activity).imageUpload(local, result -> uploaded.set(result.filePath));
        waitFor(() -> uploaded.get() != null);

        // Five targets: the server path, the local file, circle and rounded forms of the server
        // image, and a missing server path with a placeholder.
        ImageView[] views = {imageView(activity), imageView(activity), imageView(activity), imageView(activity), imageView(activity)};
        ImageLoad.loadImage(activity, uploaded.get(), views[0]);
        ImageLoad.loadImage(activity, local, views[1]);
        ImageLoad.loadCircleImg(activity, uploaded.get(), views[2]);
        ImageLoad.loadRoundImg(activity, views[3], uploaded.get());
        // A missing image shows the placeholder.
        ImageLoad.loadImage(activity, "/profile/none.png", views[4], R.mipmap.album_img_default_nor);
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        // Unlike the calls above, this one is given the path already joined by handImageUrl.
        ImageLoad.loadBitmap(activity, ImageLoad.handImageUrl(uploaded.get()), bitmap::set);
        // Every view must end up with some drawable, the placeholder included, and the decoded
        // bitmap keeps the 40-pixel width written by writePng.
        waitFor(() -> bitmap.get() != null && Arrays.stream(views).allMatch(view -> view.getDrawable() != null));
        assertEquals(40, bitmap.get().getWidth());

        AtomicReference<Object[]> files = new AtomicReference<>();
        // Both downloads are called from a new thread and the pair is stored only after both
        // return; the existing image must give a non-empty file, and the missing one gives null.
        new Thread(() -> files.set(new Object[]{ImageLoad.downloadImage(activity, uploaded.get()),
                ImageLoad.downloadImage(activity, "/profile/none.png")})).start();
        waitFor(() -> files.get() != null);
        assertTrue(((File) files.get()[0]).length() > 0);
        assertNull(files.get()[1]);
    }

    @Test
    public void pathInfoFoldersAndLogWrite() {
        // Storage is marked mounted before PathInfo.getInstance, because the checks below expect
        // four folders beside the external cache dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PathInfo paths = PathInfo.getInstance(RuntimeEnvironment.getApplication());
        String root = RuntimeEnvironment.getApplication().getExternalCacheDir().getParent();
        for (String name : new String[]{"Temp", "Cache", "Log", "Voice"}) {
            assertTrue(name, new File(root, name).isDirectory());
        }
        // getTempFile yields a path ending in .png inside the temp folder; the test does not
        // require the file to exist.
        File temp = new File(paths.getTempFile());
        assertEquals(new File(paths.getTempPath()), temp.getParentFile());
        assertTrue(temp.getName().endsWith(".png"));
        // Both calls log under the tag LogWrite, and the checks read the first entry's message and
        // the second entry's priority, so the debug call must come first.
        LogWrite.d("debug line", 0);
        LogWrite.e("error line", 0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LogWrite");
        assertEquals("debug line", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }

    @Test
    public void imageUrlsAreJoinedWithTheServer() throws Exception {
        String file = writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png"));
        // Empty input, absolute URLs and existing local files come back unchanged, while a
        // relative path, with or without a leading slash, is appended to SERVER_URL; for example
        // "/x.png" gives SERVER_URL + "x.png".
        assertEquals("", ImageLoad.handImageUrl(""));
        assertEquals("https://a.b/x.png", ImageLoad.handImageUrl("https://a.b/x.png"));
        assertEquals(file, ImageLoad.handImageUrl(file));
        assertEquals(HttpUrls.SERVER_URL + "x.png", ImageLoad.handImageUrl("/x.png"));
        assertEquals(HttpUrls.SERVER_URL + "x.png", ImageLoad.handImageUrl("x.png"));
        HttpUrls.SERVER_URL = "http://h/api";
        assertEquals("http://h/api/x.png", ImageLoad.handImageUrl("/x.png"));
    }

    @Test
    public void driverPhoneIsGroupedForDisplay() {
        // Eleven digits are split 3-4-4, so 13800138000 becomes "138 0013 8000"; an empty or
        // six-digit number comes back unchanged.
        User user = new User();
        user.driverTel = "13800138000";
        assertEquals("138 0013 8000", user.getDriverTelFormat());
        user.driverTel = "";
        assertEquals("", user.getDriverTelFormat());
        user.driverTel = "123456";
        assertEquals("123456", user.getDriverTelFormat());
    }
}
