/*
 * Static screen that shows the activity_flow_order_guide_suitcase_photograph_guide layout under
 * the title 提箱拍照指引. It does no loading and handles no clicks.
 */
package com.company.haiyunapp.ui.activity.guide;

import android.os.Bundle;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

public class FlowGuideTXActivity extends BaseActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_flow_order_guide_suitcase_photograph_guide );
		setTitle("提箱拍照指引");
	}
}
