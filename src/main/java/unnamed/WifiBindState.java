/*
 * Runs one join at a time on its own looper: connect() queues join() on this thread, which adds
 * and enables the network, polls until the phone is on it, and reports through the callback. The
 * cancelled and paused flags are written by other threads and read in the poll loop, and the two
 * static flags are shared with the session code. The thread must be started before connect(),
 * because getLooper() waits for a started thread's looper.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * The worker thread that joins a unit's Wi-Fi network for DeviceSessionManager: it adds the
 * network, enables it and waits up to CONNECT_TIMEOUT_MS for the phone to be on it.
 */
public class WifiBindState extends HandlerThread {
    public static final long CONNECT_TIMEOUT_MS = 20000;
    public static final long POLL_MS = 500;
    public static final int ERROR_NO_WIFI = 1;
    public static final int ERROR_ADD_NETWORK = 2;
    public static final int ERROR_TIMEOUT = 3;
    public static final int ERROR_CANCELLED = 4;

    /**
     * Set while a device is being removed: no reconnect to it is started.
     */
    public static volatile boolean removing;

    /**
     * Set when the app left the unit's network on purpose.
     */
    public static volatile boolean wifiDisconnected;

    /**
     * Created on this thread in onLooperPrepared, or by connect() if that has not run yet; either
     * way it uses the same looper.
     */
    public Handler handler;
    public volatile boolean cancelled;
    public volatile boolean paused;

    public WifiBindState() {
        super("WifiBindState");
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper());
    }

    /**
     * Clears both flags so a cancel or pause left from an earlier join does not end this one, then
     * queues the join; the callback runs on this worker thread, not the main thread.
     */
    public void connect(final SavedWifiInfo info, final WifiConnectCallback callback) {
        cancelled = false;
        paused = false;
        Handler h = handler != null ? handler : new Handler(getLooper());
        handler = h;
        h.post(new Runnable() {
            @Override
            public void run() {
                // Clears any interrupt left by interruptConnect(); otherwise the first sleep would
                // throw and this join would end as cancelled at once.
                Thread.interrupted();
                int error = join(info);
                if (callback == null) {
                    return;
                }
                if (error == 0) {
                    wifiDisconnected = false;
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(error);
                }
            }
        });
    }

    /**
     * Blocks while polling; returns 0 when the phone is on the named network, else one of the
     * ERROR_ codes.
     */
    public int join(SavedWifiInfo info) {
        WifiManager wifiManager = (WifiManager) AppHolder.getApp().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || info == null || TextUtils.isEmpty(info.getName())) {
            return ERROR_NO_WIFI;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // The phone is already on the network, so no configuration is added.
        if (isOn(wifiManager, info.getName())) {
            return 0;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID and passphrase wrapped in double quotes; a network with
        // no password is saved as an open network.
        config.SSID = "\"" + info.getName() + "\"";
        if (TextUtils.isEmpty(info.getPassword())) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + info.getPassword() + "\"";
        }
        // addNetwork returns -1 when the system refuses the configuration.
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            return ERROR_ADD_NETWORK;
        }
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        // With a 20000 ms limit and 500 ms steps, the loop checks about 40 times before returning
        // ERROR_TIMEOUT.
        long end = SystemClock.uptimeMillis() + CONNECT_TIMEOUT_MS;
        while (SystemClock.uptimeMillis() < end) {
            // Cancel is checked before the link, so a cancel wins even if the phone has just
            // joined.
            if (cancelled) {
                return ERROR_CANCELLED;
            }
            // While paused, a link is never reported, so the join ends only by cancel or timeout.
            if (!paused && isOn(wifiManager, info.getName())) {
                return 0;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return ERROR_CANCELLED;
            }
        }
        return ERROR_TIMEOUT;
    }

    public static boolean isOn(WifiManager wifiManager, String ssid) {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // getSSID returns a readable name in double quotes, so the quotes are stripped before
        // comparing: "Cam01" with quotes becomes Cam01.
        return connectionInfo != null && connectionInfo.getSSID() != null
                && TextUtils.equals(connectionInfo.getSSID().replaceAll("\"", ""), ssid);
    }

    /**
     * Drops queued joins that have not started; a join already running sees the flag at its next
     * poll, up to 500 ms later.
     */
    public void cancelConnect() {
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void pauseConnect() {
        paused = true;
    }

    /**
     * Also interrupts the thread, so a join asleep in its poll returns ERROR_CANCELLED at once
     * instead of after the step.
     */
    public void interruptConnect() {
        cancelled = true;
        interrupt();
    }
}
