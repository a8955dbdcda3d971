/*
 * Process-wide singleton registry of open screens. Only getInstance is synchronized; add, remove
 * and popFinishAll take no lock and are called from activity lifecycle code.
 */
package com.company.haiyunapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 列表，BaseActivity 在创建时加入、销毁时移除
 */
public class ActivityList {
    private static ActivityList instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityList() {
    }

    public static synchronized ActivityList getInstance() {
        if (instance == null) {
            instance = new ActivityList();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void popFinishAll() {
        // The loop iterates a copy, so a remove from onDestroy during it cannot break the
        // iteration; screens that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once, so the later onDestroy removals find nothing left to
        // remove.
        activities.clear();
    }
}
