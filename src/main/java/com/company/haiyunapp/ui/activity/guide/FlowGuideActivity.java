/*
 * Menu screen titled 流程指引 whose four rows each open one guide screen. xindindan opens
 * FlowGuideRGActivity, dindanguanli opens FlowGuideTXActivity, ll_dindanzhuangtai opens
 * FlowGuideZXActivity, and liuchengzhiyin opens FlowGuideLXActivity.
 */
package com.company.haiyunapp.ui.activity.guide;

import android.os.Bundle;
import android.view.View;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

public class FlowGuideActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_guide);
		setTitle("流程指引");

		setOnClick(R.id.xindindan, this);
		setOnClick(R.id.dindanguanli, this);
		setOnClick(R.id.ll_dindanzhuangtai, this);
		setOnClick(R.id.liuchengzhiyin, this);
	}

	@Override
	public void onClick(View view) {
		// Only the four registered ids reach this switch, and there is no default branch.
		switch (view.getId()) {
			case R.id.xindindan:
				goActivity(FlowGuideRGActivity.class);
				break;
			case R.id.dindanguanli:
				goActivity(FlowGuideTXActivity.class);
				break;
			case R.id.ll_dindanzhuangtai:
				goActivity(FlowGuideZXActivity.class);
				break;
			case R.id.liuchengzhiyin:
				goActivity(FlowGuideLXActivity.class);
				break;
		}
	}
}
