/*
 * Opens OrderDetailActivity through its go() helper for several stub orders and checks the title,
 * the upload button and the links for each stage. detail() logs in, starts the screen and waits
 * until the title equals the expected one before returning. The last test holds the server lock so
 * that no order arrives, then checks that taps start nothing.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.guide.FlowGuideActivity;
import com.company.haiyunapp.ui.activity.order.OrderDetailActivity;
import com.company.haiyunapp.ui.activity.order.OrderDetailDownloadExcelActivity;
import com.company.haiyunapp.ui.activity.order.OrderUploadMulPictureActivity;

import org.junit.Test;

public class OrderDetailTest extends AppTest {

    private Activity detail(String orderId, String title) throws Exception {
        loggedIn();
        OrderDetailActivity.go(open(Activity.class), orderId);
        Activity activity = next();
        waitFor(() -> title.equals(activity.getTitle().toString()));
        return activity;
    }

    @Test
    public void exportLoadStageShowsOrderAndOpensItsScreens() throws Exception {
        // Order 1003 is at the export load stage: the button reads 上传装货照片, and the order number is
        // prefixed with 订单：.
        Activity activity = detail("1003", "装箱详情");
        assertEquals("上传装货照片", text(activity, R.id.btn_upload_img));
        assertEquals("订单：HY202612010003", text(activity, R.id.tv_order_no));
        click(activity, R.id.ll_detail);
        assertEquals(OrderDetailDownloadExcelActivity.class.getName(), started().getComponent().getClassName());
        // The upload intent carries the whole order as a Serializable extra named order, not only
        // its id.
        click(activity, R.id.btn_upload_img);
        Intent upload = started();
        assertEquals(OrderUploadMulPictureActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("1003", ((OrderNew) upload.getSerializableExtra("order")).orderId);
        click(activity, R.id.tv_guide);
        assertEquals(FlowGuideActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void importReturnStageTitles() throws Exception {
        // Order 1009 is at the import return stage, so both the title and the button refer to 还空箱.
        Activity activity = detail("1009", "还空箱详情");
        assertEquals("上传还空箱照片", text(activity, R.id.btn_upload_img));
    }

    @Test
    public void finishedOrderHidesUploadButton() throws Exception {
        Activity activity = detail("1005", "订单已完成");
        // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_upload_img).getVisibility());
    }

    @Test
    public void tapsBeforeTheOrderArrivesOpenNothing() throws Exception {
        loggedIn();
        synchronized (server) { // the stub answers nothing while this is held
            OrderDetailActivity.go(open(Activity.class), "1003");
            Activity activity = next();
            click(activity, R.id.ll_detail);
            click(activity, R.id.btn_upload_img);
            // started() gives null: neither the detail link nor the upload button acts before the
            // order is loaded.
            assertNull(started());
        }
    }
}
