/*
 * Static holder of the Wi-Fi process's state. init stores the context that wifiInfo needs; before
 * init every Wi-Fi query reports no Wi-Fi, and getBindAddress falls back to the property or to
 * loopback. isWifiValid and clearNetwork share a volatile flag: after a port failure, the next
 * check made while Wi-Fi is up returns false once and resets the flag. getCurrentConfig joins
 * these values into one diagnostic line.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelnorex.thinkride.util.LogWrapper;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The Wi-Fi process's context and network state: whether the phone is on a Wi-Fi network and the
 * address its device ports listen on. The system property {@code thinkride.wifi.bind} sets that
 * address (a run on this machine sets 127.0.0.1); else it is the phone's Wi-Fi address, or the
 * loopback address while that is unknown.
 */
public class ConfigSource {
    private static Context context;
    private static int mainProcessPid = -1;
    /** Cleared by clearNetwork after a port failed; set again once the Wi-Fi link is seen. */
    private static volatile boolean networkCleared;

    public static void init(Context ctx) {
        // Keeps the application context when there is one, so the stored context outlives any
        // single component; otherwise it keeps ctx itself.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setMainProcessPid(int pid) {
        mainProcessPid = pid;
    }

    public static int getMainProcessPid() {
        return mainProcessPid;
    }

    private static WifiInfo wifiInfo() {
        if (context == null) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi switched off gives null, the same as a missing context or service, so callers test
        // only for null.
        return manager == null || !manager.isWifiEnabled() ? null : manager.getConnectionInfo();
    }

    public static boolean isWifiAvailable() {
        WifiInfo info = wifiInfo();
        // On Android, a network id of -1 means the phone is not joined to any configured network.
        return info != null && info.getNetworkId() != -1;
    }

    /** Wi-Fi is connected and no port failure cleared the network since. */
    public static boolean isWifiValid() {
        // Worked case: clearNetwork sets the flag, and the next call with Wi-Fi up returns false
        // and clears the flag, so the call after that returns true. While Wi-Fi is down the flag
        // stays set until Wi-Fi returns.
        if (networkCleared && isWifiAvailable()) {
            networkCleared = false;
            return false;
        }
        return isWifiAvailable();
    }

    public static void clearNetwork() {
        networkCleared = true;
    }

    public static InetAddress getBindAddress() {
        try {
            String setting = System.getProperty("thinkride.wifi.bind");
            // An empty property is ignored, the same as an unset one. A property value that cannot
            // be resolved throws, goes to the catch below and gives loopback without trying the
            // Wi-Fi address.
            if (setting != null && !setting.isEmpty()) {
                return InetAddress.getByName(setting);
            }
            WifiInfo info = wifiInfo();
            // An IP of 0 stands for "no address known yet", whether Wi-Fi is off or still getting
            // an address.
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                // WifiInfo packs the IPv4 address low byte first, so the lowest byte is the first
                // octet: 0x0100A8C0 becomes 192.168.0.1.
                return InetAddress.getByAddress(new byte[] {
                        (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
            }
        } catch (UnknownHostException e) {
            LogWrapper.e("ConfigSource", "bind address: " + e.getMessage());
        }
        return InetAddress.getLoopbackAddress();
    }

    public static String getCurrentConfig() {
        WifiInfo info = wifiInfo();
        // Shows "off" when Wi-Fi is unavailable; otherwise shows the SSID and network id, always
        // followed by the bind address and the stored main-process pid.
        return "wifi=" + (info == null ? "off" : info.getSSID() + " id " + info.getNetworkId())
                + " bind=" + getBindAddress().getHostAddress() + " mainPid=" + mainProcessPid;
    }

    public static void log(String message) {
        LogWrapper.e("wifi_config", message);
    }
}
