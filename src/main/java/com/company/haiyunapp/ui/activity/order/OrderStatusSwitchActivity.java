/*
 * Shows three stage rows for export or import orders. Their labels and the screen title are chosen
 * from the "type" extra. Each row opens OrderDetailActivity.
 */
package com.company.haiyunapp.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

public class OrderStatusSwitchActivity extends BaseActivity implements View.OnClickListener {
	private int type;   //0-出口， 1-进口
	
	public static void go( Context context, int type ) {
		Intent intent = new Intent( context, OrderStatusSwitchActivity.class );
		intent.putExtra( "type", type );
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this
		// screen in the task instead of stacking another one on top.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		context.startActivity( intent );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_order_status_switch );
		
		initView();
		initData();
	}
	
	private void initData() {
		type = getInt( "type" );
		// The title tests type == 0, but the labels test type == 1. For example, type 2 gets the
		// title 进口订单状态 with the labels 提空箱, 装货 and 落重箱.
		setTitle( type == 0 ? "出口订单状态" : "进口订单状态" );
		setText( R.id.tv_name1, type == 1 ? "提重箱" : "提空箱" );
		setText( R.id.tv_name2, type == 1 ? "卸货" : "装货" );
		setText( R.id.tv_name3, type == 1 ? "还空箱" : "落重箱" );
	}
	
	private void initView() {
		findViewById( R.id.ll_tikonxiang ).setOnClickListener( this );
		findViewById( R.id.ll_zhuangxiang ).setOnClickListener( this );
		findViewById( R.id.ll_luozhonxiang ).setOnClickListener( this );
	}
	
	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
			case R.id.ll_tikonxiang:
				// All three rows pass an empty order id, so OrderDetailActivity receives "" as its
				// orderId.
				OrderDetailActivity.go( this, "" );
				break;
			case R.id.ll_zhuangxiang:
				OrderDetailActivity.go( this, "" );
				break;
			case R.id.ll_luozhonxiang:
				OrderDetailActivity.go( this, "" );
				break;
		}
	}
}
