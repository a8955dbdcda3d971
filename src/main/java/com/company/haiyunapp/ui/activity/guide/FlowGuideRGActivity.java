/*
 * Static screen that shows the activity_order_order_flow_guide layout under the title 流程入港. It
 * does no loading and handles no clicks.
 */
package com.company.haiyunapp.ui.activity.guide;

import android.os.Bundle;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

public class FlowGuideRGActivity extends BaseActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.activity_order_order_flow_guide );
		setTitle("流程入港");
	}
}
