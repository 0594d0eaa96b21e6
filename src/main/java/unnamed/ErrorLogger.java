/*
 * Static helpers that log connection errors and steer the process onto Wi-Fi or cellular networks.
 * The bind methods scan ConnectivityManager's networks and call bindProcessToNetwork, which routes
 * all later sockets of the process through the chosen network. requestMobileNetwork does the same
 * asynchronously once a cellular network appears. The rest format DHCP addresses, query Wi-Fi
 * state and clear saved Wi-Fi configurations.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LogWrapper;

public class ErrorLogger {

    /** Records the network state when a device port's wait for its client timed out. */
    public static void report(String config) {
        LogWrapper.e("ErrorLogger", "socket accept timeout, " + config);
    }

    /** Records that another app on the phone claimed the device ports (PortReceiver). */
    public static void onPortConflict(Context context) {
        LogWrapper.e("ErrorLogger", "port conflict, " + context.getPackageName() + " gives up the device ports");
        // Writes to two logs: LogWrapper gets the package name, DeviceLog a fixed message.
        DeviceLog.log("port conflict: another app claimed the device ports");
    }

    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    public static String getServerIp(Context context) {
        // Any failure, such as a missing Wi-Fi service or missing DHCP info, is swallowed and
        // turns into a null result.
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            return intToIp(dhcpInfo.serverAddress);
        } catch (Exception e) {
        }
        return null;
    }

    public static void resetWifi(Context context) {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 28 and later the current connection is dropped before the saved networks are
        // removed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            wifiManager.disconnect();
        }
        int networkId = 0;
        // Calls removeNetwork for every id from 0 to 999; calls for ids that do not exist just
        // return false and are ignored. saveConfiguration then persists the result.
        for(networkId = 0;networkId<1000;networkId++){
            wifiManager.removeNetwork(networkId);
        }
        wifiManager.saveConfiguration();
    }

    public static Network bindToWifiNetwork(Context context) {
        if(context == null){
            return null;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] networks = connectivity.getAllNetworks();
        if (networks == null || networks.length <= 0) {
            return null;
        }
        // Binds to the first Wi-Fi network in the list and returns it without checking whether
        // bindProcessToNetwork succeeded; null means no context, no networks or no Wi-Fi.
        for (Network network : networks) {
            NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                connectivity.bindProcessToNetwork(network);
                return network;
            }
        }
        return null;
    }

    /**
     * 绑定当前进程到移动网络
     *
     * @return 是否绑定成功
     */
    public static boolean bindProcessToMobileNetwork(Context context) {
        LogWrapper.e("绑定当前进程到移动网络：开始");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] networks = connectivityManager.getAllNetworks();
        if (networks == null || networks.length == 0) {
            return false;
        }
        for (Network network : networks) {
            LogWrapper.e("网络：" + connectivityManager.getNetworkInfo(network).getTypeName() + "，id：" + network.toString());
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Needs both cellular transport and a validated connection; if binding one such
            // network fails, the loop tries the next, and false means none could be bound.
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {

                if (connectivityManager.bindProcessToNetwork(network)) {
                    LogWrapper.e("绑定当前进程到移动网络：完成，网络：" + network.toString());
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 申请移动网络
     */
    public static void requestMobileNetwork(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        //NetworkCapabilities.TRANSPORT_CELLULAR表示需要包含有蜂窝的能力网络
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest build = builder.build();

        // The callback stays registered after this returns, and each time a matching network
        // becomes available the whole process is bound to it. Lost and unavailable events only
        // call super, so an existing binding is left as it was.
        connectivityManager.requestNetwork(build, new ConnectivityManager.NetworkCallback() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                connectivityManager.bindProcessToNetwork(network);
                LogWrapper.e("bindProcessToNetwork");
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                // 网络不可用的时候
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                // 网络不可用的时候
            }
        });
    }

    /**
     * 判断WiFi是否已连接
     */
    public static boolean isWifiConnected(){
        WifiManager manager = (WifiManager) AppContext.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // COMPLETED is the supplicant's final authentication state; it does not by itself show
        // that an IP address or internet access is available.
        return manager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;
    }

    /** The phone is on a Wi-Fi network (the device's), so a failed download is not a lost link. */
    public static boolean isActive() {
        // Delegates entirely to ConfigSource.isWifiAvailable, with no check of its own.
        return ConfigSource.isWifiAvailable();
    }
}
