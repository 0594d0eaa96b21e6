package com.cytefen.thinkride.sdk.imp.theme;

import android.content.Context;

/**
 * 主题详情中的弹窗 -- 基于ThemeDetailActivity主题详情按钮的响应结果
 * */
public interface ISQThemeDetailRedefineDialog {

    /**
     * 设备未连接
     * */
    boolean showDeviceNotConnectedDialog(Context context, String title, String message, SQThemeDialogListener dialogListener);

    /**
     * 网络错误
     * */
    boolean showNetworkErrorDialog(Context context, String title, String message);

    /**
     * 数据传输失败
     * */
    boolean showTransDataFailedDialog(Context context, String title, String message);

    /**
     * 流量消耗提醒
     * */
    boolean showTrafficConsumptionReminderDialog(Context context, String title, String message, SQThemeDialogListener dialogListener);

    /**
     * 安装条件不满足
     * */
    boolean showInstallConditionFailedDialog(Context context, CharSequence title, CharSequence message, SQThemeDialogListener dialogListener);

    /**
     * 安装主题成功
     * */
    boolean showInstallThemeSuccessDialog(Context context, String title, String message);

    /**
     * 安装主题失败
     * */
    boolean showInstallThemeFailDialog(Context context, String title, String message);

    /**
     * 删除主题
     */
    boolean showThemeDeleteDialog(Context context, String title, String message, SQThemeDialogListener dialogListener);
}
