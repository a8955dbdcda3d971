/*
 * Shows one order fetched by id and routes to the screens that act on it. The id comes from the
 * "orderId" extra in onCreate, and the order is requested again on each onResume. showData picks
 * the title and the upload button's label from status and orderType, then fills the text rows. The
 * detail row and upload button hand the loaded order on, and the guide link opens
 * FlowGuideActivity.
 */
package com.company.haiyunapp.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.ui.activity.guide.FlowGuideActivity;
import com.company.haiyunapp.utils.callback.IBaseCallback;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btnUploadImg;
	private TextView tvOrderNo;
	private TextView tvAddress;
	private TextView tvContact;
	private TextView tvPhone;
	private TextView tvDoneTime;
	private String orderId;
	private OrderNew mOrder;
	
	/**
	 * The id travels under the key "orderId", which initData reads back with getString.
	 */
	public static void go( Context context, String orderId ) {
		Intent intent = new Intent( context, OrderDetailActivity.class );
		intent.putExtra( "orderId", orderId );
		context.startActivity( intent );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_order_detail );
		
		initView();
		initData();
	}
	
	private void initView() {
		// The title stays blank until a loaded order's status sets it in showData.
		setTitle( "" );
		setOnClick( R.id.ll_detail, this );
		setOnClick( R.id.btn_upload_img, this );
		setOnClick( R.id.tv_guide, this );
		
		tvOrderNo = findViewById( R.id.tv_order_no );
		tvAddress = findViewById( R.id.tv_address );
		tvContact = findViewById( R.id.tv_contact );
		tvPhone = findViewById( R.id.tv_phone );
		tvDoneTime = findViewById( R.id.tv_done_time );
		btnUploadImg = findViewById( R.id.btn_upload_img );
	}
	
	private void initData() {
		// This is read in onCreate, before the first onResume, so loadOrder already has the id
		// when it first runs.
		orderId = getString( "orderId" );
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the status-dependent title and button text after
		// returning from a screen this one opened.
		loadOrder();
	}
	
	//加载订单
	private void loadOrder() {
		mApiManager.orderDetail( orderId, new IBaseCallback< OrderNew >() {
			@Override
			public void onSuccess( OrderNew data ) {
				// mOrder stays null until the first response arrives. A click on the detail row or
				// the upload button before then does nothing.
				mOrder = data;
				showData( mOrder );
			}
		} );
	}
	
	//显示数据
	private void showData( OrderNew orderNew ) {
		// Status picks the stage and orderType picks the wording. For example, status 6 with
		// orderType 1 gives 卸货详情 and 上传卸货照片, while any other orderType gives the 装箱 wording.
		// Statuses other than 3, 6, 9 and 12 leave the title and button text unchanged.
		if ( orderNew.status == 3 ) {
			setTitle( "提箱详情" );
			setText( R.id.btn_upload_img, "上传提箱照片" );
		} else if ( orderNew.status == 6 ) {
			setTitle( orderNew.orderType == 1 ? "卸货详情" : "装箱详情" );
			setText( R.id.btn_upload_img, orderNew.orderType == 1 ? "上传卸货照片" : "上传装货照片" );
		} else if ( orderNew.status == 9 ) {
			setTitle( orderNew.orderType == 1 ? "还空箱详情" : "落重箱详情" );
			setText( R.id.btn_upload_img, orderNew.orderType == 1 ? "上传还空箱照片" : "上传落重箱照片" );
		} else if ( orderNew.status == 12 ) {    //订单完成
			setTitle( "订单已完成" );
			// INVISIBLE hides the button but keeps its space in the layout.
			findViewById( R.id.btn_upload_img ).setVisibility( View.INVISIBLE );
		}
		tvOrderNo.setText( "订单：" + orderNew.orderNo );
		tvAddress.setText( "地址：" + orderNew.getFrom() );
		tvContact.setText( "联系人：" + orderNew.getContactName() );
		tvPhone.setText( "联系方式：" + orderNew.getContactPhone() );
		tvDoneTime.setText( orderNew.getCurDate() );
	}
	
	@Override
	public void onClick( View view ) {
		switch ( view.getId() ) {
			case R.id.ll_detail:    //点击订单详情跳转至文件下载界面
				if ( mOrder != null ) {
					OrderDetailDownloadExcelActivity.go( mContext, mOrder );
				}
				break;
			case R.id.btn_upload_img:   //跳转至上传多张照片界面
				if ( mOrder != null ) {
					OrderUploadMulPictureActivity.go( mContext, mOrder );
				}
				break;
			case R.id.tv_guide: //指引
				// This is the last case, so there is no following case to fall into.
				goActivity( FlowGuideActivity.class );
		}
	}
}
