/*
 * Binds the list of new orders, one row per OrderNew, showing driver, status, order number, date
 * and the pickup, load and finish locations. Rows whose status is 2 show accept and refuse
 * buttons. Accepting calls the API, sets the status to 3, redraws the list and opens the success
 * screen. Refusing calls the API, sets the status to 0 and redraws. Both changes hide the buttons
 * on the next bind. The API manager is borrowed from the hosting activity.
 */
package com.company.haiyunapp.ui.activity.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.order.OrderSubmitSuccessActivity;
import com.company.haiyunapp.ui.adatper.BaseAdapter;
import com.company.haiyunapp.ui.adatper.BaseViewHolder;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.company.haiyunapp.utils.network.ApiManager;
import com.megvii.common.utils.ToastUtil;

public class NewOrderAdapter extends BaseAdapter <OrderNew, NewOrderAdapter.ViewHolder> {

    private ApiManager mApiManager;

    public NewOrderAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException; the adapter
        // has no API manager of its own.
        mApiManager = ((BaseActivity)context).mApiManager;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_order_news;
    }

    public class ViewHolder extends BaseViewHolder <OrderNew> implements View.OnClickListener {
        /**
         * Replaced on every showData call, so when a row view is reused for another order the
         * buttons act on the order currently shown.
         */
        OrderNew orderNew;
        TextView tvDriverName, tvStatus, tvOrderNo, tvPickFrom, tvLoadFrom, tvFinishFrom, tvDate;
        View ll_btn;
        public ViewHolder(View itemView) {
            super(NewOrderAdapter.this.context, itemView);
            // Listeners are set once per holder; the holder itself dispatches by view id in
            // onClick.
            findViewById(R.id.tuihuan).setOnClickListener(this);
            findViewById(R.id.querenjiedan).setOnClickListener(this);
            tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
            tvStatus = (TextView) findViewById(R.id.tv_order_status);
            tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
            tvPickFrom = (TextView) findViewById(R.id.tv_pick_from);
            tvLoadFrom = (TextView) findViewById(R.id.tv_load_from);
            tvFinishFrom = (TextView) findViewById(R.id.tv_finish_from);
            ll_btn = findViewById(R.id.ll_btn);
            tvDate = (TextView) findViewById(R.id.tv_date);

        }

        @Override
        public void showData(final OrderNew order) {
            this.orderNew = order;
            tvDriverName.setText(order.driverName);
            tvStatus.setText(order.getStatusName());
            tvOrderNo.setText(order.orderNo);
            tvDate.setText(order.getCurDate(""));
            // The button bar appears only for status 2. Accept (status 3) and refuse (status 0)
            // both move an order out of that state, so the redraw hides the buttons.
            ll_btn.setVisibility(order.status == 2 ? View.VISIBLE : View.GONE);
            tvPickFrom.setText(order.getPickUpFrom());
            tvLoadFrom.setText(order.getLoadFrom());
            tvFinishFrom.setText(order.getFinishFrom());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tuihuan:
                    refuseOrder(orderNew);
                    break;
                case R.id.querenjiedan:
                    acceptOrder(orderNew);
                    break;
            }
        }

        /**
         * The order is final so the anonymous callback can change the same object that the
         * adapter's data list holds.
         */
        private void acceptOrder(final OrderNew order) {
            mApiManager.acceptOrder(order.orderId, new IBaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The status is changed locally before notifyDataSetChanged, so the redraw
                    // shows the new status without reloading from the server.
                    order.status = 3;
                    ToastUtil.show(NewOrderAdapter.this.context, "接单成功");
                    notifyDataSetChanged();
                    OrderSubmitSuccessActivity.go(NewOrderAdapter.this.context, order.orderType, "接单成功");
                }
            });
        }

        private void refuseOrder(final OrderNew order) {
            mApiManager.refuseOrder(order.orderId, new IBaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Only success changes the status; if the call fails, the row stays at status
                    // 2 with its buttons visible.
                    order.status = 0;
                    ToastUtil.show(NewOrderAdapter.this.context, "拒单成功");
                    notifyDataSetChanged();
                }
            });
        }
    }
}
