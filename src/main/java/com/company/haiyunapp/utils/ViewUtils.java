/*
 * Click debounce built on one static timestamp that every caller shares.
 */
package com.company.haiyunapp.utils;

public class ViewUtils {
    private static final long FAST_CLICK_TIME = 500;
    private static long lastClickTime;

    /**
     * 与上一次点击的间隔小于 500ms 为快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < FAST_CLICK_TIME;
        // The timestamp is updated even on a fast click, so steady taps 400 ms apart all count as
        // fast.
        lastClickTime = time;
        return fast;
    }
}
