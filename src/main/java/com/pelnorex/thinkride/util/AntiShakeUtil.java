/*
 * Filters out repeated clicks using static state shared by every caller: the last view id and the
 * elapsed-realtime of its last accepted click.
 */
package com.pelnorex.thinkride.util;

import android.os.SystemClock;

import com.pelnorex.thinkride.annotation.NotProguard;

/**
 * 防抖动工具类
 */
@NotProguard
public class AntiShakeUtil {

    private static long lastClickTime;
    private static int lastViewId;
    // 两次点击按钮之间的点击间隔，默认1000毫秒
    private static long interval = 1000L;

    /**
     * @param viewId 当前view标记， 用于区分两个View（2个View连续点击不影响）
     * @return 是否可以点击
     */
    public static boolean clickable(final int viewId) {
        // A different view id always passes and restarts the window, so alternating clicks on A,
        // B, A are never blocked.
        if (lastViewId != viewId) {
            lastViewId = viewId;
            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        long curClickTime = SystemClock.elapsedRealtime();
        // With interval 1000, a click 1500 ms after the last accepted one passes. A click 800 ms
        // after it is refused and leaves lastClickTime unchanged, so the window is not extended.
        if ((curClickTime - lastClickTime) > interval) {
            //超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            return true;
        } else {
            return false;
        }
    }

    public static void setInterval(long interval) {
        AntiShakeUtil.interval = interval;
    }
}
