/*
 * Checks that each of the four rows on the flow guide screen opens its own guide page, comparing
 * the started page's simple class name and title with the entries at the same index of three
 * parallel arrays.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.company.haiyunapp.ui.activity.guide.FlowGuideActivity;

import org.junit.Test;

public class FlowGuideTest extends AppTest {

    @Test
    public void rowsOpenTheGuidePages() throws Exception {
        FlowGuideActivity guide = open(FlowGuideActivity.class);
        // The arrays are matched by index, so a new row needs its page name and title at the same
        // position.
        int[] rows = {R.id.xindindan, R.id.dindanguanli, R.id.ll_dindanzhuangtai, R.id.liuchengzhiyin};
        String[] titles = {"流程入港", "提箱拍照指引", "装箱拍照指引", "联系客服"};
        String[] pages = {"FlowGuideRGActivity", "FlowGuideTXActivity", "FlowGuideZXActivity", "FlowGuideLXActivity"};
        for (int i = 0; i < rows.length; i++) {
            click(guide, rows[i]);
            Activity page = next();
            assertEquals(pages[i], page.getClass().getSimpleName());
            assertEquals(titles[i], page.getTitle().toString());
        }
    }
}
