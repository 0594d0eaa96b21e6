/*
 * Implements the SDK's page entries by opening the app's activities and dialogs. Most entries read
 * the selected device from ConnectHelper and do nothing, without a message, when there is no
 * device or the device lacks the feature. Two entries open only after an asynchronous step
 * completes: the connect page waits for a permission grant and the dash-cam page for a service
 * bind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bluetooth.connect.BleConnectActivity;
import com.cytefen.thinkride.ft.home.device.DeviceSettingActivity;
import com.cytefen.thinkride.ft.home.go.GoSummaryActivity;
import com.cytefen.thinkride.ft.home.mine.permission.CheckPermissionsActivity;
import com.cytefen.thinkride.ft.link.SQCustomLinkActivity;
import com.cytefen.thinkride.ft.ota.hc.info.OtaInfoActivity;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.settings.notify.NotifyActivity;
import com.cytefen.thinkride.ft.tire.monitor.TirePressureMonitorActivity;
import com.cytefen.thinkride.ft.wallpaper.MyWallpaperListActivity;
import com.cytefen.thinkride.ft.wallpaper.CustomWallpaperPreviewActivity;
import com.cytefen.thinkride.sdk.imp.ISQPages;
import com.cytefen.thinkride.util.AppUtil;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;

import java.util.List;

/**
 * The SDK's page entries: each opens the app's own screen the way the app itself opens it, for the
 * selected device where the page needs one.
 */
public class SQPagesOperation implements ISQPages {

    /** Request code GoSummaryActivity is started with, as on the home page. */
    private static final int REQUEST_GO_SUMMARY = 153;

    @Override
    public void startLocationService(Context context) {
        AppEnvironment.getSettings().toLocationService(context);
        AppEnvironment.getNavigator().startLocation();
    }

    /**
     * Finishes the activities opened after the given one; it and the older ones stay.
     */
    @Override
    public void finishActivitySpecifyClasStop(Activity activity) {
        // The list is walked from its start, finishing each entry until the given activity is
        // reached. If the activity is not in the list, every entry is finished. Null entries are
        // skipped.
        List<Activity> activities = GlobalData.getInstance().getActivityList();
        if (activities == null) {
            return;
        }
        for (Activity item : activities) {
            if (item == activity) {
                return;
            }
            if (item != null) {
                item.finish();
            }
        }
    }

    @Override
    public void showLinkBleCourseDialog(Context context) {
        // The two layouts are passed as the dialog's pages, in this order.
        new CoursePageDialog(context, context.getString(R.string.link_course_ble_title),
                new int[]{R.layout.sq_layout_course_link_ble_1, R.layout.sq_layout_course_link_ble_2}, null).show();
    }

    @Override
    public void showLinkWiFiCourseDialog(Context context) {
        new CoursePageDialog(context, context.getString(R.string.link_course_wifi_title),
                new int[]{R.layout.sq_layout_course_link_wifi_1, R.layout.sq_layout_course_link_wifi_2}, null).show();
    }

    @Override
    public void toCustomLinkPage(Activity activity) {
        SQCustomLinkActivity.start(activity);
    }

    /**
     * code is the device's tuc; the page also needs its mac, taken from the device list.
     */
    @Override
    public void toDeviceSettingPage(Context context, String code) {
        // An unknown tuc finds no device, and then no page opens.
        SqDevice device = ConnectHelper.getInstance().findInListByTucObj(code);
        if (device == null) {
            return;
        }
        DeviceSettingActivity.start(context, device.getTucOrEmpty(), device.getMacOrEmpty());
    }

    @Override
    public void toPageMapNavigation(Activity activity) {
        // The selected device may be null; it is passed on without a check.
        AppEnvironment.getNavigator().toMapRoute(activity, ConnectHelper.getInstance().getSelectedDevice());
    }

    @Override
    public void toWallpaperListPage(Context context) {
        MyWallpaperListActivity.startMyWallpaperList(context);
    }

    /**
     * path is the wallpaper's code, as the wallpaper lists pass it; the SDK's own preview page
     * buys the wallpaper through the host's authentication.
     */
    @Override
    public void toWallpaperPreviewPage(Context context, String path) {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        // Without a selected device an empty theme version is passed; the null last argument is
        // passed as is.
        CustomWallpaperPreviewActivity.launch(context, path, device == null ? "" : device.getThemeVersion(), null);
    }

    /**
     * Over the general Bluetooth data path, for the selected device unless its model has tire
     * pairing switched off.
     */
    @Override
    public void toTirePressurePage(Context context) {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        // mac stays null when no device is selected, and the page still opens in that case, unlike
        // the disabled-pairing case, which opens nothing.
        String mac = null;
        if (device != null) {
            // The feature flags are looked up by the device's key; a model with tire pairing
            // disabled opens nothing.
            if (DeviceFunctionManager.get(device.getKey()).isDisableTirePair()) {
                return;
            }
            mac = device.getMacOrEmpty();
        }
        TirePressureMonitorActivity.start(context, 1, mac, 1);
    }

    /**
     * Opens the dash-cam home of the selected device through the Wi-Fi control service, starting
     * that service first when it is not running (the page opens from its bind callback).
     */
    @Override
    public void toDvrPage(boolean isDisconnectBle) {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return;
        }
        DeviceFunction function = DeviceFunctionManager.get(device.getKey());
        // A negative recorder count stops here, before the disconnect, so the BLE link stays up.
        int count = function.getDrivingRecorder();
        if (count < 0) {
            return;
        }
        if (isDisconnectBle) {
            // The disconnect uses the device's mac and happens before the page opens, whatever the
            // service state.
            ConnectHelper.getInstance().disconnectDevice(device.getMacOrEmpty());
        }
        Context context = GlobalData.getAppContext();
        // The open step is kept as a Runnable so it can run now or later from the bind callback.
        // It captures device, count and function as they are at this call.
        Runnable open = () -> {
            EventTracker.track("dvr");
            DvrWrapper.getInstance().startDvrHomePage(device.getMacOrEmpty(), device.getTucOrEmpty(), count, function.getVideoLock(), 0);
        };
        // When the service is not running and a bind callback is already set, this call does
        // nothing, so only the request that set that callback opens a page.
        if (AppUtil.isServiceRunning(context, MobileControlService.class)) {
            open.run();
        } else if (MobileControlService.getBindCallback() == null) {
            MobileControlService.startMobileService(context);
            MobileControlService.setBindCallback(() -> {
                open.run();
                // Clearing the callback after it runs lets a later call start the service and
                // register again.
                MobileControlService.setBindCallback(null);
            });
        }
    }

    @Override
    public void toRideRecordPage(Context context) {
        GlobalData.openRideRecords(context);
    }

    @Override
    public void toGoPage(Activity activity) {
        // The page's result comes back to this activity's onActivityResult under this request
        // code.
        GoSummaryActivity.start(activity, REQUEST_GO_SUMMARY);
    }

    /**
     * Asks for location first (the scan needs it); once granted the connect page opens and
     * completeRun runs.
     */
    @Override
    public void toPageDeviceConnect(Activity activity, Runnable completeRun) {
        // onGranted is the only callback overridden here, so a refusal opens nothing and
        // completeRun is skipped.
        PermissionManager.requestLocationPermission(activity, new PermissionCallback2() {
            @Override
            public void onGranted(List<String> list, boolean all) {
                activity.startActivity(new Intent(activity, BleConnectActivity.class));
                // completeRun runs right after startActivity returns, before the connect page is
                // shown.
                if (completeRun != null) {
                    completeRun.run();
                }
            }
        });
    }

    @Override
    public void toPageMessageNotification(Activity activity) {
        NotifyActivity.start(activity);
    }

    @Override
    public void toPageDeviceOtaInfo(Activity activity) {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        // No selected device means no page.
        if (device == null) {
            return;
        }
        OtaInfoActivity.start(activity, device.getMacOrEmpty(), null);
    }

    @Override
    public void toPagePermissionDetection(Activity activity) {
        CheckPermissionsActivity.start(activity);
    }
}
