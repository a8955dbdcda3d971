/*
 * Binds order rows for display only: order number, the three locations from getPickUpFrom,
 * getLoadFrom and getFinishFrom, the finish contact and the finish done time. The rows have no
 * click handling.
 */
package com.company.haiyunapp.ui.activity.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.adatper.BaseAdapter;
import com.company.haiyunapp.ui.adatper.BaseViewHolder;

public class OrderManagerAdapter extends BaseAdapter <OrderNew, OrderManagerAdapter.ViewHolder> {

    public OrderManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_order_administrator;
    }

    /**
     * Holds its TextViews, looked up once in the constructor, so showData only sets text on each
     * bind.
     */
    public class ViewHolder extends BaseViewHolder <OrderNew> {
        private TextView tvOrderNo, tvAddressTx, tvAddressZh,tvAddressLz, tvYewu, tvDate;
        public ViewHolder(View itemView) {
            super(OrderManagerAdapter.this.context, itemView);
            tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
            tvAddressTx = (TextView) findViewById(R.id.tv_address_tx);
            tvAddressZh = (TextView) findViewById(R.id.tv_address_zh);
            tvAddressLz = (TextView) findViewById(R.id.tv_address_lz);
            tvYewu = (TextView) findViewById(R.id.tv_yewu);
            tvDate = (TextView) findViewById(R.id.tv_date);
        }

        @Override
        public void showData(OrderNew order) {
            tvOrderNo.setText(order.orderNo);
            tvAddressTx.setText(order.getPickUpFrom());
            tvAddressZh.setText(order.getLoadFrom());
            tvAddressLz.setText(order.getFinishFrom());
            // tvYewu shows the finish contact, and tvDate the finish done time rather than a
            // creation date.
            tvYewu.setText(order.getFinishContact());
            tvDate.setText(order.getFinishDoneTime());
        }
    }
}
