/*
 * Declares entry points that open pages, dialogs or a location service. Most take a Context or
 * Activity to launch from. toDvrPage takes only a boolean disconnect flag, toDeviceSettingPage and
 * toWallpaperPreviewPage also take a string, and toPageDeviceConnect also takes a Runnable named
 * completeRun.
 */
package com.cytefen.thinkride.sdk.imp;

import android.app.Activity;
import android.content.Context;

public interface ISQPages {

    void startLocationService(Context context);

    void finishActivitySpecifyClasStop(Activity activity);

    void showLinkBleCourseDialog(Context context);

    void showLinkWiFiCourseDialog(Context context);

    void toCustomLinkPage(Activity activity);

    void toDeviceSettingPage(Context context, String code);

    void toPageMapNavigation(Activity activity);

    void toWallpaperListPage(Context context);

    void toWallpaperPreviewPage(Context context, String path);

    void toTirePressurePage(Context context);

    void toDvrPage(boolean isDisconnectBle);

    void toRideRecordPage(Context context);

    void toGoPage(Activity activity);

    void toPageDeviceConnect(Activity activity, Runnable completeRun);

    void toPageMessageNotification(Activity activity);

    void toPageDeviceOtaInfo(Activity activity);

    void toPagePermissionDetection(Activity activity);
}
