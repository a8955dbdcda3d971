/*
 * Checks the file screen for an order. With a file, its name is shown, and the download writes the
 * server's bytes into PathInfo's temp folder. Without one, a tip appears both as a toast and as
 * the hint. The first test reaches the screen through order 1003's detail link.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.order.OrderDetailActivity;
import com.company.haiyunapp.ui.activity.order.OrderDetailDownloadExcelActivity;
import com.company.haiyunapp.utils.file.PathInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class OrderFileTest extends AppTest {

    @Test
    public void showsFileNameAndDownloadsIt() throws Exception {
        // PathInfo only creates its folders on mounted storage, as on a device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loggedIn();
        OrderDetailActivity.go(open(Activity.class), "1003");
        Activity detail = next();
        // The link is tapped only after the order number shows, since taps before the order loads
        // start nothing, as OrderDetailTest shows.
        waitFor(() -> text(detail, R.id.tv_order_no).contains("HY202612010003"));
        click(detail, R.id.ll_detail);
        Activity activity = next();
        waitFor(() -> text(activity, R.id.tv_filename).equals("export_load.csv"));
        click(activity, R.id.iv_download);
        // String.valueOf turns a still-null toast into "null", so the poll keeps waiting instead
        // of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件已下载到："));
        File file = new File(PathInfo.getInstance(activity).getTempPath(), "export_load.csv");
        assertTrue(file.exists());
        // The downloaded file must match, byte for byte, the stub's copy, which is read relative
        // to the working directory.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/files/export_load.csv")), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void orderWithoutFileShowsTip() throws Exception {
        // A bare order with status 6 and no file id is passed straight to go(), with no server
        // involved.
        OrderNew order = new OrderNew();
        order.status = 6;
        OrderDetailDownloadExcelActivity.go(open(Activity.class), order);
        Activity activity = next();
        assertEquals("excel文件后台未上传，请联系管理员", toast());
        assertEquals("excel文件后台未上传，请联系管理员", ((TextView) activity.findViewById(R.id.tv_filename)).getHint().toString());
    }
}
