/*
 * Checks the order manager's two tabs. At first the list shows one finished export order, and
 * after a tap on ll_order_in it shows one import order. firstOrderNo builds row 0 from the adapter
 * and reads its order number.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.company.haiyunapp.ui.activity.OrderManagerActivity;

import org.junit.Test;

public class OrderManagerTest extends AppTest {

    private static String firstOrderNo(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_order_no)).getText().toString();
    }

    @Test
    public void tabsListFinishedExportThenImportOrders() throws Exception {
        loggedIn();
        OrderManagerActivity activity = open(OrderManagerActivity.class);
        ListView list = activity.findViewById(android.R.id.list);
        // The count is polled because the first tab fills after the screen opens.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("HY202612010005", firstOrderNo(list));
        click(activity, R.id.ll_order_in);
        waitFor(() -> firstOrderNo(list).equals("HY202612020005"));
        assertEquals(1, list.getAdapter().getCount());
        ViewGroup in = activity.findViewById(R.id.ll_order_in);
        ViewGroup out = activity.findViewById(R.id.ll_order_out);
        // The second child of each tab is the selection mark: VISIBLE on the chosen tab and
        // INVISIBLE on the other.
        assertEquals(View.VISIBLE, in.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, out.getChildAt(1).getVisibility());
    }
}
