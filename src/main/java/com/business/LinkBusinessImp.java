/*
 * Describes the connection screen: only the layout must be supplied, while custom Wi-Fi and BLE
 * link entries default to off with no-op handlers and the link tutorial defaults to shown.
 */
package com.business;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * 连接UI接口
 */

public interface LinkBusinessImp {

    default boolean hasCustomWiFiLink() {
        return false;
    }

    default boolean hasCustomBleLink() {
        return false;
    }

    default void handleCustomWiFiLink(Context context, View view, View.OnClickListener click) {

    }

    default void handleCustomBleLink(Context context, View view, View.OnClickListener click) {

    }

    @LayoutRes
    int getLayoutId();

    default boolean showLinkTutorial() {
        return true;
    }
}
