/*
 * Opens the submit-success screen with the title 装货成功. It checks that the screen shows that title
 * and 恭喜，装货成功！, and that either tv_back or btn_go finishes it.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.company.haiyunapp.ui.activity.order.OrderSubmitSuccessActivity;

import org.junit.Test;

public class OrderSubmitSuccessTest extends AppTest {

    private OrderSubmitSuccessActivity success() throws Exception {
        OrderSubmitSuccessActivity.go(open(Activity.class), 0, "装货成功");
        return (OrderSubmitSuccessActivity) next();
    }

    @Test
    public void showsTitleAndMessageAndBothButtonsClose() throws Exception {
        OrderSubmitSuccessActivity activity = success();
        assertEquals("装货成功", activity.getTitle().toString());
        assertEquals("恭喜，装货成功！", text(activity, R.id.tv_content));
        click(activity, R.id.tv_back);
        assertTrue(activity.isFinishing());
        // The screen is opened again because the first one is already finishing after tv_back.
        activity = success();
        click(activity, R.id.btn_go);
        assertTrue(activity.isFinishing());
    }
}
