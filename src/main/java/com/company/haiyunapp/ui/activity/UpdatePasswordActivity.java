/*
 * Lets the user change their password. The update button runs validate, which reads the three
 * fields and shows the first problem found as a tip. Only when every check passes does updatePsd
 * send the old and new passwords through the API manager. A successful response shows a tip and
 * then calls Logout.logout.
 */
package com.company.haiyunapp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.utils.Logout;
import com.company.haiyunapp.utils.callback.IBaseCallback;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etConfirmPassword;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_update_password );
		
		initView();
		
		setTitle( "修改密码" );
	}
	
	private void initView() {
		etOldPassword = findViewById( R.id.et_old_pass_word );
		etNewPassword = findViewById( R.id.et_new_pass_word );
		etConfirmPassword = findViewById( R.id.et_comfirm_pass_word );
		// The base class's setOnClick registers this activity as the button's listener, and
		// onClick then dispatches on the view id.
		setOnClick( R.id.btn_update, this );
	}
	
	@Override
	public void onClick( View view ) {
		switch ( view.getId() ) {
			case R.id.btn_update:
				if ( validate() )
					updatePsd();
				break;
			default:
				break;
		}
	}
	
	//修改密码
	public void updatePsd() {
		// Both values are trimmed the same way validate reads them, so the text that was checked
		// is the text that is sent. The confirmation field is not sent; it is used only for the
		// equality check.
		String password = etOldPassword.getText().toString().trim();
		String newPass = etNewPassword.getText().toString().trim();
		mApiManager.userUpdatePassword( password, newPass, new IBaseCallback< String >() {
			@Override
			public void onSuccess( String data ) {
				showTip( "修改成功" );
				Logout.logout( mContext );
			}
		} );
	}
	
	//验证
	private boolean validate() {
		String password = etOldPassword.getText().toString().trim();
		String newPass = etNewPassword.getText().toString().trim();
		String confirmPass = etConfirmPassword.getText().toString().trim();
		
		// Trimming makes a field holding only spaces count as empty. Checks run in field order, so
		// old " ", new "" reports only the missing old password.
		if ( TextUtils.isEmpty( password ) ) {
			showTip( "请输入原密码" );
			return false;
		}
		if ( TextUtils.isEmpty( newPass ) ) {
			showTip( "请输入新密码" );
			return false;
		}
		if ( TextUtils.isEmpty( confirmPass ) ) {
			showTip( "请确认新密码" );
			return false;
		}
		// Example: new "abc1", confirm "abc2" passes the three emptiness checks and stops here
		// with the mismatch tip.
		if ( !newPass.equals( confirmPass ) ) {
			showTip( "新密码与确认密码不一致" );
			return false;
		}
		return true;
	}
}
