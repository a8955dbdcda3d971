/*
 * Order status entry screen: both rows route to onClick, which opens OrderStatusSwitchActivity
 * with 0 for the export row or 1 for the import row.
 */
package com.company.haiyunapp.ui.activity.order;

import android.os.Bundle;
import android.view.View;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

/**
 * 订单状态：选择出口（0）或进口（1）
 */
public class OrderStatusActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        setTitle("订单状态");
        setOnClick(R.id.ll_export, this);
        setOnClick(R.id.ll_import, this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id matches no case, so nothing happens.
        switch (v.getId()) {
            case R.id.ll_export:
                OrderStatusSwitchActivity.go(this, 0);
                break;
            case R.id.ll_import:
                OrderStatusSwitchActivity.go(this, 1);
                break;
        }
    }
}
