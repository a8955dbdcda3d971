/*
 * Tests the new-order list: its rows after loading, accepting and refusing from row buttons, and
 * tapping a running order. openList logs in, opens the screen and waits for at least one row.
 * row() then finds a row by order id and builds its view from the adapter. The activity and list
 * fields are set by openList, so each test calls it first.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.order.NewOrderListActivity;
import com.company.haiyunapp.ui.activity.order.OrderDetailActivity;

import org.junit.Test;

public class NewOrderListTest extends AppTest {

    private NewOrderListActivity activity;
    private ListView list;

    private void openList() throws Exception {
        loggedIn();
        activity = open(NewOrderListActivity.class);
        list = activity.findViewById(android.R.id.list);
        // Rows arrive after the screen opens, so the count is polled before any test reads the
        // adapter.
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    private View row(String orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((OrderNew) list.getAdapter().getItem(i)).orderId.equals(orderId)) {
                // Builds the row view from the adapter with no view to reuse, so the buttons found
                // on it belong to this order.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    @Test
    public void listsOpenOrdersOfDriver() throws Exception {
        openList();
        // The stub data gives eight open orders; order 1004 shows as 待落重箱 with its button bar
        // hidden.
        assertEquals(8, list.getAdapter().getCount());
        View row = row("1004");
        assertEquals("HY202612010004", ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("待落重箱", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void acceptOpensSuccessScreen() throws Exception {
        openList();
        assertTrue(row("1001").findViewById(R.id.querenjiedan).performClick());
        assertEquals("接单成功", toast());
        // Accepting moves the order to status 3 on the stub server and opens a screen titled 接单成功.
        assertEquals(3, server.orderStatus("1001"));
        assertEquals("接单成功", next().getTitle().toString());
    }

    @Test
    public void refuseDropsOrderFromDriver() throws Exception {
        openList();
        assertTrue(row("1006").findViewById(R.id.tuihuan).performClick());
        assertEquals("拒单成功", toast());
        // Refusal is checked from the server side: the id 1006 no longer appears in the
        // current-orders JSON.
        assertFalse(get("client/order/current").toString().contains("\"1006\""));
    }

    @Test
    public void tapOnRunningOrderOpensDetail() throws Exception {
        openList();
        // Position 1 is expected to hold a status-3 order, and tapping it must start
        // OrderDetailActivity with that order's id as the orderId extra.
        int position = 1;
        OrderNew order = (OrderNew) list.getAdapter().getItem(position);
        assertEquals(3, order.status);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent intent = started();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(order.orderId, intent.getStringExtra("orderId"));
    }
}
