/*
 * Builds the dash-cam's HTTP base address and the video, lock and photo folder addresses under it.
 * Each call reads the system property or the Wi-Fi state afresh.
 */
package unnamed;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * Where the dash-cam serves its files over HTTP. The phone joins the dash-cam's own Wi-Fi, so the
 * device is that network's gateway; the system property {@code thinkride.dvr.url} sets the base
 * address instead (a run on this machine points it at the stand-in device).
 */
public final class DvrPaths {

    private DvrPaths() {
    }

    public static String getBaseUrl() {
        String setting = System.getProperty("thinkride.dvr.url");
        if (setting != null && !setting.isEmpty()) {
            return setting;
        }
        // ConfigSource's context takes priority, and the app context is the fallback.
        Context context = ConfigSource.getContext() != null ? ConfigSource.getContext() : GlobalData.getAppContext();
        WifiManager manager = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = manager == null ? null : manager.getDhcpInfo();
        int ip = dhcp == null ? 0 : dhcp.gateway;
        return "http://" + (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** The folder of the dash-cam's (not locked) videos. */
    public static String getFilePrefix() {
        return getBaseUrl() + "/video/";
    }

    public static String getLockPrefix() {
        return getBaseUrl() + "/lock/";
    }

    public static String getPhotoPrefix() {
        return getBaseUrl() + "/photo/";
    }
}
