/*
 * Static screen that shows the activity_containe_photograph_offer_standard layout under the title
 * 装箱拍照指引. It has no listeners or data of its own.
 */
package com.company.haiyunapp.ui.activity.guide;

import android.os.Bundle;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

public class FlowGuideZXActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_containe_photograph_offer_standard);
        setTitle("装箱拍照指引");
    }

}
