/*
 * Order history list with two tabs whose selection sets orderType, 0 for ll_order_out and 1 for
 * ll_order_in. loadData passes orderType to orderHistory and puts the result into
 * OrderManagerAdapter, then updates the empty view from the adapter count. A tab tap restyles the
 * tabs through switchView and reloads through switchOrder only when the type actually changes.
 */
package com.company.haiyunapp.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseListActivity;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.order.adapter.OrderManagerAdapter;
import com.company.haiyunapp.utils.callback.IBaseCallback;

import java.util.List;

public class OrderManagerActivity extends BaseListActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Starts at 0 to match the out tab chosen as curView in initView.
     */
    private int orderType = 0;

    private LinearLayout ll_order_in;
    private LinearLayout ll_order_out;
    private OrderManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_administrator);
        setTitle("订单管理");
        initView();
        loadData();
    }

    private void initView() {
        adapter = new OrderManagerAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ll_order_in = findViewById(R.id.ll_order_in);
        ll_order_out = findViewById(R.id.ll_order_out);
        // The out tab is the starting selection, matching orderType 0.
        curView = ll_order_out;
        switchView(curView);

        setOnClick(R.id.ll_order_in, this);
        setOnClick(R.id.ll_order_out, this);
    }

    private void loadData() {
        mApiManager.orderHistory(orderType, new IBaseCallback<List<OrderNew>>() {
            @Override
            public void onSuccess(List<OrderNew> orderNews) {
                adapter.setData(orderNews);
                // Called after setData so a count of 0 shows the empty state.
                checkEmptyView(adapter.getCount());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_in:
                switchView(ll_order_in);
                switchOrder(1);
                break;
            case R.id.ll_order_out:
                switchView(ll_order_out);
                switchOrder(0);
                break;
        }
    }

    /**
     * Selected tab; it must be set before any switchView call because checkView dereferences it.
     */
    private LinearLayout curView;

    private void switchView(LinearLayout checkView) {
        // Tapping the tab already selected leaves the styling as it is.
        if (checkView == curView) {
            return;
        }
        checkView(curView, false);
        checkView(checkView, true);
        curView = checkView;
    }

    // Tab layout: child 0 is the title text, child 1 the selection indicator
    private void checkView(ViewGroup viewGroup, boolean check) {
        TextView mainText = (TextView) viewGroup.getChildAt(0);
        View indView = viewGroup.getChildAt(1);
        // Selected tab text is 20sp, others 18sp; INVISIBLE keeps the indicator's space so the tab
        // does not shift.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, check ? 20 : 18);
        indView.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
    }

    private void switchOrder(int type) {
        // Tapping the active tab does not refetch.
        if (orderType == type) {
            return;
        }
        // Set before loadData because loadData reads the field.
        orderType = type;
        loadData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
