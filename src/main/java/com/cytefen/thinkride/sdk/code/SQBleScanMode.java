/*
 * Source-retained set of levels for how much of the Bluetooth handling the SDK takes over.
 * @IntRange limits annotated ints to the range 1 through 3.
 */
package com.cytefen.thinkride.sdk.code;

import androidx.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntRange(from = SQBleScanMode.SDK_CONTROLS_ALL, to = SQBleScanMode.SDK_CONTROLS_ONLY_PAGES)
public @interface SQBleScanMode {
    /**
     * 1、SDK 完全控制蓝牙连接
     */
    int SDK_CONTROLS_ALL = 1;
    /**
     * 2.SDK 按需处理蓝牙连接
     */
    int SDK_CONTROLS_ON_DEMAND = 2;
    /**
     * 3.SDK 仅接管设备页面的加载
     */
    int SDK_CONTROLS_ONLY_PAGES = 3;
}
