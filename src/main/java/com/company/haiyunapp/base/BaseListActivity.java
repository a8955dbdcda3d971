/*
 * Base for list screens: the setContentView override looks up the list and empty views right after
 * the layout is set, and checkEmptyView then shows exactly one of them.
 */
package com.company.haiyunapp.base;

import android.view.View;
import android.widget.ListView;

/**
 * A screen with a list: its layout holds @android:id/list and @android:id/empty.
 */
public class BaseListActivity extends BaseActivity {

    protected ListView listView;
    private View emptyView;

    @Override
    public void setContentView(int layoutResID) {
        // Both lookups happen only here, so checkEmptyView works only after setContentView and
        // throws a NullPointerException if the layout lacks either id.
        super.setContentView(layoutResID);
        listView = findViewById(android.R.id.list);
        emptyView = findViewById(android.R.id.empty);
    }

    /**
     * 没有数据时显示空页面
     */
    public void checkEmptyView(int count) {
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }
}
