// Stand-in for the licensed AMap navigation SDK's licence calls: NaviLicenseStandIn, with only the members the app calls.
package com.amap.api.navi;

/**
 * Stand-in for the licence calls of the private, licensed AMap navigation SDK
 * (AMapNavi.setupLicense, setLicenseNativeLibLog, unBindDeviceLicense, unBindDeviceLicenseSync),
 * which the public navi 10.0.800 jar does not have. The licence server can't be had: this
 * stand-in always refuses, asynchronously like the SDK, and never grants or unbinds a licence.
 */
public final class NaviLicenseStandIn {

    /** Error code of every refusal. */
    public static final int ERROR_REFUSED = -1;

    /** Message of every refusal. */
    public static final String MESSAGE_REFUSED = "navigation licence refused (no licence server)";

    /** Receives the licence server's answer. */
    public interface RefusalCallback {
        void onRefused(int errorCode, String errorMessage);
    }

    private NaviLicenseStandIn() {
    }

    /** The native licence library's log switch; there is no native library here. */
    public static void setLicenseNativeLibLog(AMapNavi navi, boolean open) {
    }

    /** Asks for a licence for this device: refused. */
    public static void setupLicense(AMapNavi navi, String key, String version, RefusalCallback callback) {
        refuse(callback);
    }

    /** Asks to unbind this device's licence: refused. */
    public static void unBindDeviceLicense(AMapNavi navi, String key, RefusalCallback callback) {
        refuse(callback);
    }

    /** Unbinds this device's licence and waits: refused, returns {@link #ERROR_REFUSED}. */
    public static int unBindDeviceLicenseSync(AMapNavi navi, String key) {
        return ERROR_REFUSED;
    }

    private static void refuse(final RefusalCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onRefused(ERROR_REFUSED, MESSAGE_REFUSED);
            }
        }, "navi-licence").start();
    }
}
