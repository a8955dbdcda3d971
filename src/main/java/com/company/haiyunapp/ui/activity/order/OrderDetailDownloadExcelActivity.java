/*
 * Lets the user download the file attached to an order. The order arrives as the serializable
 * "order" extra. getFileInfo asks the API for file details by the order's download file id, keeps
 * the result in mOrderFile and shows the file name. Tapping the download icon builds a URL from
 * HttpUrls.IMAGE_URL plus the file path, and downloadExcelFile saves it into the temp directory
 * with SingleDownloadTask. The outcome is shown as a tip.
 */
package com.company.haiyunapp.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.model.OrderFile;
import com.company.haiyunapp.model.OrderNew;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.company.haiyunapp.utils.download.IDownloadListener;
import com.company.haiyunapp.utils.download.SingleDownloadTask;
import com.company.haiyunapp.utils.file.PathInfo;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.io.File;

public class OrderDetailDownloadExcelActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvFile;
	private OrderNew mOrder;
	/**
	 * This stays null until the file-info request succeeds with a non-empty path, and onClick
	 * refuses to download while it is null.
	 */
	private OrderFile mOrderFile;
	
	public static void go( Context context, OrderNew order ) {
		Intent intent = new Intent( context, OrderDetailDownloadExcelActivity.class );
		intent.putExtra( "order", order );
		context.startActivity( intent );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_order_detail_download_excel );
		
		setTitle( "文件下载" );
		initView();
		initData();
	}
	
	//初始化View
	public void initView() {
		tvFile = findViewById( R.id.tv_filename );
		setOnClick( R.id.iv_download, this );
	}
	
	//初始化数据
	private void initData() {
		mOrder = ( OrderNew ) getIntent().getSerializableExtra( "order" );
		getFileInfo();
	}
	
	//获取文件信息
	public void getFileInfo() {
		// With no download file id, no request is made and mOrderFile stays null, so taps on the
		// icon only repeat the tip.
		if ( TextUtils.isEmpty( mOrder.getDownloadFileId() ) ) {
			showTip( "excel文件后台未上传，请联系管理员" );
			tvFile.setHint( "excel文件后台未上传，请联系管理员" );
			return;
		}
		mApiManager.orderFileInfo( mOrder.getDownloadFileId(), new IBaseCallback< OrderFile >() {
			@Override
			public void onSuccess( OrderFile data ) {
				if ( data == null || TextUtils.isEmpty( data.path ) ) {
					showTip( "未查询到文件信息" );
					return;
				}
				mOrderFile = data;
				// Keeps the text after the last slash. For example, "a/b/report.xlsx" has its last
				// slash at index 3, so the name is "report.xlsx". A path with no slash gives -1 +
				// 1 = 0, which keeps the whole path.
				String filename = mOrderFile.path.substring( mOrderFile.path.lastIndexOf( "/" ) + 1 );
				tvFile.setText( filename );
			}
		} );
	}
	
	//下载Excel文件
	public void downloadExcelFile( String url ) {
		// Unlike getFileInfo, this substring starts at the slash itself, so filename begins with
		// "/".
		String filename = url.substring( url.lastIndexOf( "/" ) );
		String filePath = PathInfo.getInstance( this ).getTempPath() + "/" + filename;
		File file = new File( filePath );
		// Any earlier copy at the same path is deleted first, so each tap downloads the file anew.
		if ( file.exists() ) {
			LogWrite.d( "文件已下载, 删除并重新下载", LogModel.MODEL_COMMON );
			file.delete();
		}
		SingleDownloadTask downloadTask = new SingleDownloadTask( new IDownloadListener() {
			@Override
			public void updateProgress( int progress ) {
				LogWrite.d( "progress:" + progress, LogModel.MODEL_COMMON );
			}
			
			@Override
			public void downloadFinish( final String downloadFile ) {
				// showTip is posted with runOnUiThread so it runs on the UI thread whichever
				// thread calls the listener. The failure callback does the same.
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						showTip( "文件已下载到：" + downloadFile );
					}
				} );
			}
			
			@Override
			public void downloadFail() {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						showTip( "文件下载失败" );
					}
				} );
			}
		}, 0L );
		// The source URL and the target path are passed in that order as the task's arguments.
		downloadTask.execute( url, filePath );
	}
	
	@Override
	public void onClick( View v ) {
		// The download icon is the only view registered with this listener, so there is no id
		// check.
		if ( mOrderFile == null ) {
			showTip( "未查询到文件信息" );
			return;
		}
		String fileUrl = HttpUrls.IMAGE_URL + mOrderFile.path;
		LogWrite.d( "fileUrl:" + fileUrl, LogModel.MODEL_COMMON );
		downloadExcelFile( fileUrl );
	}
}
