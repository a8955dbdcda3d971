/*
 * Confirmation screen opened with an order type and a title. The title becomes the screen title
 * and is embedded in the message text. Both the back link and the main button close the screen.
 */
package com.company.haiyunapp.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

public class OrderSubmitSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	private int orderType;
	private String title;
	
	public static void go( Context context, int orderType, String title ) {
		Intent intent = new Intent( context, OrderSubmitSuccessActivity.class );
		intent.putExtra( "orderType", orderType );
		intent.putExtra( "title", title );
		context.startActivity( intent );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_order_submit_success );
		
		initView();
		initData();
	}
	
	
	private void initView() {
		setOnClick( R.id.tv_back, this );
		setOnClick( R.id.btn_go, this );
	}
	
	private void initData() {
		// getInt and getString read back the extras under the same keys that go wrote.
		orderType = getInt( "orderType" );
		title = getString( "title" );
		setTitle( title );
		// Example: a title of "提交成功" displays "恭喜，提交成功！".
		setText( R.id.tv_content, "恭喜，" + title + "！" );
	}
	
	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
			// Both buttons call finish, returning to whatever activity lies below this one in the
			// back stack.
			case R.id.tv_back:
				finish();
				break;
			case R.id.btn_go:
				finish();
				break;
		}
	}
}
