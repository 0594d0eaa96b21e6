package com.cytefen.thinkride.sdk.imp.wallpaper;

import android.content.Context;

/**
 * Lets the host app replace the SDK's wallpaper dialogs; returning true means the app showed its
 * own, false leaves the SDK default.
 */
public interface ISQWallpaperRedefineDialog {

    /**
     * 弹出设备未连接提示
     *
     * @param context   当前页面context
     * @param title     标题
     * @param msg       文案
     * @param listener  确认和取消事件回调处理
     * @return true-用户重写；false-sdk默认
     */
    boolean showDeviceNotConnectedDialog(Context context,
                                         String title,
                                         String msg,
                                         SQWallpaperDialogListener listener);

    /**
     * 弹出网络错误提示
     *
     * @param context   当前页面context
     * @param title     标题
     * @param msg       文案
     * @return true-用户重写；false-sdk默认
     */
    boolean showNetworkErrorDialog(Context context,
                                   String title,
                                   String msg);

    /**
     * 弹出数据传输失败提示
     *
     * @param context   当前页面context
     * @param title     标题
     * @param msg       文案
     * @return true-用户重写；false-sdk默认
     */
    boolean showTransDataFailedDialog(Context context,
                                      String title,
                                      String msg);
}
