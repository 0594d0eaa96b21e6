package unnamed;

import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.cytefen.thinkride.util.AppUtil;

/**
 * 管理 Wi-Fi 连接
 */
public class DeviceSessionManager {
    public static DeviceSessionManager sInstance;
    public WifiBindState mConnectThread;
    public WifiManager mWifiManager;

    /**
     * The WifiManager is taken from the application context, and the connect thread is started
     * here. The first getInstance call therefore creates and starts it.
     */
    private DeviceSessionManager() {
        mWifiManager = (WifiManager) AppHolder.getApp().getApplicationContext().getSystemService("wifi");
        initConnectThread();
    }

    public static DeviceSessionManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceSessionManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceSessionManager();
                    AppLog.log("WiFiHelper init!");
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing when there is no instance or no thread. Afterwards cancel, pause and interrupt
     * are no-ops until connectWifi or initConnectThread creates a new thread.
     */
    public static void releaseConnectThread() {
        if (sInstance != null) {
            if (sInstance.mConnectThread != null) {
                sInstance.mConnectThread.quit();
                sInstance.mConnectThread = null;
                AppLog.log("WiFiHelper mConnectWifiThread release!");
            }
        }
    }

    public String getSsid() {
        // Strips the double quotes that Android puts around SSIDs.
        return mWifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
    }

    /**
     * Uses the DHCP server address field. Returns null when no DHCP info is available or the
     * address converts to 0.0.0.0.
     */
    public final String getGatewayAddress() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return null;
        }
        String intToIp = ErrorLogger.intToIp(dhcpInfo.serverAddress);
        if ("0.0.0.0".equals(intToIp)) {
            return null;
        }
        return intToIp;
    }

    /**
     * Idempotent: creates and starts a thread only when none exists.
     */
    public void initConnectThread() {
        if (mConnectThread != null) {
            return;
        }
        AppLog.log("WiFiHelper mConnectWifiThread init pre");
        mConnectThread = new WifiBindState();
        AppLog.log("WiFiHelper mConnectWifiThread init done");
        mConnectThread.start();
    }

    /**
     * No-op when the thread has been released.
     */
    public void cancelConnect() {
        if (mConnectThread == null) {
            return;
        }

        mConnectThread.cancelConnect();
    }

    public void pauseConnect() {
        if (mConnectThread == null) {
            return;
        }

        mConnectThread.pauseConnect();
    }

    public void interruptConnect() {
        if (mConnectThread == null) {
            return;
        }

        mConnectThread.interruptConnect();
    }

    /** A Wi-Fi connecting page opened: the connect thread is ready for its join. */
    public void attach() {
        initConnectThread();
    }

    /** The connecting page closed: a join still running for it is cancelled. */
    public void detach() {
        cancelConnect();
    }

    /** Joins again after the user confirmed leaving another unit's network, with the same callback. */
    public void retryConnect(SavedWifiInfo savedWifiInfo, WifiConnectCallback connectCallback) {
        connectWifi(savedWifiInfo, connectCallback);
    }

    public void connectWifi(SavedWifiInfo savedWifiInfo, WifiConnectCallback connectCallback) {
        // Recreates the thread if it was released, so a connect request always has a thread to go
        // to.
        initConnectThread();
        AppLog.log("WiFiHelper connectWifi " + savedWifiInfo);
        mConnectThread.connect(savedWifiInfo, connectCallback);
    }

    /** Joins the Wi-Fi saved for the selected device, when it has one (SqSdkImp.initBusiness). */
    public void startAutoConnect() {
        SavedWifiInfo savedWifiInfo = AppUtil.getAutoWifiInfo(ConnectHelper.getInstance().getSelectedDevice());
        if (savedWifiInfo != null) {
            connectWifi(savedWifiInfo, null);
        }
    }

    /** Joins the selected device's Wi-Fi again after the connection was paused. */
    public void resumeConnect() {
        startAutoConnect();
    }

    /** The phone is on a Wi-Fi network that has a gateway, as a unit's hotspot gives. */
    public boolean isReadyForWifi() {
        return isWifiConnected() && hasGateway();
    }

    /**
     * False when Wi-Fi is disabled, DHCP info is missing, or the address is zero.
     */
    public boolean hasGateway() {
        if (!isWifiEnabled()) {
            return false;
        }

        String gatewayAddress = getGatewayAddress();
        return !TextUtils.isEmpty(gatewayAddress);
    }

    public boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * Connected only when the supplicant reports COMPLETED; missing connection info counts as not
     * connected.
     */
    public boolean isWifiConnected() {
        if (isWifiEnabled()) {
            WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return false;
            }

            if (connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                return true;
            }
        }
        return false;
    }

    /** The phone is on a network (the unit's access point when the unit is linked over Wi-Fi). */
    public boolean isConnected() {
        return isWifiConnected();
    }

    public void connect(SavedWifiInfo savedWifiInfo, WifiConnectCallback connectCallback) {
        connectWifi(savedWifiInfo, connectCallback);
    }

    /** The selected unit was removed: the join thread is stopped. */
    public void clear() {
        cancelConnect();
        releaseConnectThread();
    }
}
