/*
 * Lists the current orders returned by the API manager's currentOrder call, using NewOrderAdapter
 * in the base class's listView. The list is fetched again on every resume. Tapping a row opens
 * OrderDetailActivity with that order's id, unless the order's status is 2.
 */
package com.company.haiyunapp.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseListActivity;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.order.adapter.NewOrderAdapter;
import com.company.haiyunapp.utils.callback.IBaseCallback;

import java.util.List;

public class NewOrderListActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private NewOrderAdapter orderAdapter;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_order_news );
		
		listView.setOnItemClickListener( this );
		
		orderAdapter = new NewOrderAdapter( this );
		listView.setAdapter( orderAdapter );
		
		setTitle( "新订单" );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means that coming back from an order's detail
		// screen shows a fresh list.
		initData();
	}
	
	//初始化数据
	private void initData() {
		mApiManager.currentOrder( new IBaseCallback< List< OrderNew > >() {
			@Override
			public void onSuccess( List< OrderNew > data ) {
				// A null response leaves the adapter's earlier rows in place. The empty view is
				// still updated from whatever count the adapter then holds.
				if ( data != null )
					orderAdapter.setData( data );
				checkEmptyView( orderAdapter.getCount() );
			}
		} );
	}
	
	@Override
	public void onClick( View v ) {
	
	}
	
	@Override
	public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
		OrderNew orderNew = orderAdapter.getItem( position );
		// Rows whose status is 2 ignore taps, so no detail screen opens for them.
		if ( orderNew.status == 2 )
			return;
		OrderDetailActivity.go( mContext, orderNew.orderId );
	}
}
