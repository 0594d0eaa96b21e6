/*
 * Static front over the selected device and the DeviceWrapper singleton, used by the activation
 * screens. Pending activation lives in a single volatile mac. setActivated stores it for status 1
 * and clears it for any other status, onActivateFailed clears it, and isActivating reports whether
 * one is set. setTuc and isConnected first check which mac DeviceWrapper has linked, so they act
 * only on the device linked now.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.unicode.UnicodeActivity;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;

/**
 * The device session over Wi-Fi (DeviceWrapper) as the activation pages and the foreground hook
 * see it: whether the device is linked, its activation (a version string with a "_TUC=" token
 * needs one; tucs 1 is activated, -1 failed), the activation page, and resuming the selected
 * device's automatic Wi-Fi session.
 */
public class SessionRegistry {

    /** The mac whose activation was accepted and waits for the device's confirmation. */
    private static volatile String activatingMac;

    private SessionRegistry() {
    }

    /** The selected device, whose session the app keeps. */
    public static SqDevice current() {
        return ConnectHelper.getInstance().getSelectedDevice();
    }

    /** Whether the device keeps an automatic Wi-Fi session (connect mode 1). */
    public static boolean isActive(SqDevice device) {
        // A null device counts as inactive, and any connect mode other than 1 also returns false.
        return device != null && device.getConnectMode() == 1;
    }

    public static void resume() {
        // Hands the resume straight to DeviceSessionManager's singleton; nothing here checks
        // isActive first.
        DeviceSessionManager.getInstance().resumeConnect();
    }

    /** The device with this mac is the one linked over Wi-Fi now. */
    public static boolean isConnected(String mac) {
        // Both checks must hold, so a matching mac with Wi-Fi down still returns false.
        return DeviceWrapper.INSTANCE.isDeviceConnect(mac) && DeviceWrapper.INSTANCE.isWiFiConnected();
    }

    public static boolean needCheckActivate(String versionString) {
        // Null or empty input returns false; for example "1.2_TUC=ab" returns true and "1.2"
        // returns false.
        return !TextUtils.isEmpty(versionString) && versionString.contains("_TUC=");
    }

    public static boolean isActivated(Integer tucs) {
        // The boxed parameter lets a null input return false instead of throwing on unboxing; 0
        // and -1 also return false.
        return tucs != null && tucs == 1;
    }

    /** The tuc the server gave the linked device. */
    public static void setTuc(String mac, String tuc) {
        // A tuc given for a mac other than the linked one is dropped without notice.
        if (DeviceWrapper.INSTANCE.isDeviceConnect(mac)) {
            DeviceWrapper.INSTANCE.setTuc(tuc);
        }
    }

    /** Status 1: the server accepted the activation, the device's confirmation is awaited. */
    public static void setActivated(String mac, int status) {
        // Any status other than 1 clears the pending mac, so setActivated(mac, 0) makes
        // isActivating false.
        activatingMac = status == 1 ? mac : null;
        DebugLogger.log("SessionRegistry setActivated mac:" + mac + " status:" + status);
    }

    public static boolean isActivating() {
        return activatingMac != null;
    }

    public static void onActivateFailed(String versionString) {
        activatingMac = null;
        DebugLogger.log("SessionRegistry activation failed, ver:" + versionString);
    }

    /** Opens the activation of the device with this mac; versionString carries its activation key. */
    public static void showUnicodePage(Context context, String mac, String versionString, int activationType) {
        // A null context returns without opening anything.
        if (context == null) {
            return;
        }
        // The Wi-Fi path passes null for the IMEI, which handleImeiInfo fills in for the IMEI
        // path.
        UnicodeActivity.start(context, mac, null, versionString, activationType);
    }

    /** The IMEI was found: its device is activated by IMEI. */
    public static void handleImeiInfo(Activity activity, String imei, ImeiInfo info) {
        // The T-Box's row (keyed by its IMEI) that the activation updates.
        ConnectHelper.getInstance().createDeviceIfAbsent(imei, 0);
        // Reuses the same activation page, taking the bluetooth mac, version and form code from
        // info, so info must not be null.
        UnicodeActivity.start(activity, info.getBluetoothMac(), imei, info.getVersion(), info.getFormCode());
    }
}
