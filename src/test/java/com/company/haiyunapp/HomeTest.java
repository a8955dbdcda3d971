/*
 * Drives the home screen after a logged-in setup. One test waits for the driver details and checks
 * the fields filled from them. The other taps each menu row and checks which activity the started
 * intent targets. Both call loggedIn() before open(), so the screen starts with a session.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.company.haiyunapp.ui.activity.HomeActivity;
import com.company.haiyunapp.ui.activity.OrderManagerActivity;
import com.company.haiyunapp.ui.activity.PersonActivity;
import com.company.haiyunapp.ui.activity.SettingActivity;
import com.company.haiyunapp.ui.activity.guide.FlowGuideActivity;
import com.company.haiyunapp.ui.activity.order.NewOrderListActivity;
import com.company.haiyunapp.ui.activity.order.OrderStatusActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void showsDriverFromServer() throws Exception {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        // The name is polled rather than asserted, so the later assertions run only after the
        // driver data has been shown.
        waitFor(() -> text(home, R.id.tv_user_name).equals("张师傅"));
        // The phone is grouped 3-4-4, the same form User.getDriverTelFormat produces in
        // LibraryTest.
        assertEquals("138 0013 8000", text(home, R.id.tv_phone));
        assertEquals("上海市浦东新区港城路88号", text(home, R.id.tv_address));
        assertEquals("您有一笔订单正在运行！", text(home, R.id.tv_msg_content));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_new_order_count).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        int[] rows = {R.id.xindindan, R.id.dindanguanli, R.id.ll_dindanzhuangtai, R.id.liuchengzhiyin,
                R.id.ll_user_info, R.id.ll_setting};
        Class<?>[] screens = {NewOrderListActivity.class, OrderManagerActivity.class, OrderStatusActivity.class,
                FlowGuideActivity.class, PersonActivity.class, SettingActivity.class};
        // Rows and screens are parallel arrays, and each click is checked against the class name
        // in the intent it started.
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }
}
