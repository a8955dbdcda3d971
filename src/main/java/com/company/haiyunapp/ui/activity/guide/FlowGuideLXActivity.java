/*
 * Static screen that shows the activity_flow_guide_relation_service layout under the title 联系客服.
 * It has no listeners or data loading of its own.
 */
package com.company.haiyunapp.ui.activity.guide;

import android.os.Bundle;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

public class FlowGuideLXActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_guide_relation_service);
        setTitle("联系客服");
    }

}
