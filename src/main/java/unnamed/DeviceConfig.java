/*
 * Holds one shared BLE firmware upgrade session: the chosen task, the RTK client, the target MAC
 * and the upgrading flag. Callers set the files and a listener, then start(mac) connects the
 * client to the target. While the transfer runs, startProgressTimeout arms a one-minute
 * main-thread timer that fails the upgrade unless it is stopped in time. reportOtaResult ends the
 * session: it stops that timer, clears the flag and reports the code to the server. release drops
 * the client so the next init builds a new one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ota.bean.RtkOtaTask;

import java.util.List;

/**
 * The BLE firmware upgrade of one device: the task chosen on the info screen, the RTK client that
 * sends the files to the target device, the upgrading flag the DFU transfer waits for, and the
 * watch on the unit's progress reports.
 */
public class DeviceConfig {
    /** The upgrade fails when the unit sends no progress for this long. */
    public static final long PROGRESS_TIMEOUT_MS = 60000L;

    /**
     * The single shared instance, created lazily by getInstance; every static method below acts on
     * it.
     */
    public static DeviceConfig instance;

    /**
     * Bound to the main looper, so the progress timeout always runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One runnable kept in a field, so stopProgressTimeout can remove exactly the posts that
     * startProgressTimeout made.
     */
    public final Runnable progressTimeout = () -> onProgressTimeout();
    public RtkOtaClient client;
    public RtkOtaTask otaTask;
    public OtaListener listener;
    public String targetMac;
    public boolean fastMode;
    public boolean upgrading;

    public static synchronized DeviceConfig getInstance() {
        if (instance == null) {
            instance = new DeviceConfig();
        }
        return instance;
    }

    /** Closes the client of the finished screen; the next init creates a new one. */
    public static void release() {
        // Only the client, the target and the flag are reset here; otaTask, listener and fastMode
        // survive into the next session.
        DeviceConfig config = getInstance();
        if (config.client != null) {
            config.client.release();
            config.client = null;
        }
        config.targetMac = null;
        config.upgrading = false;
    }

    public void init(Context context, boolean fastMode) {
        this.fastMode = fastMode;
        // An existing client is kept, so a second init only updates fastMode. The application
        // context is taken so that the client does not hold on to the calling screen.
        if (client == null) {
            client = new RtkOtaClient(context.getApplicationContext());
        }
    }

    public void setFilePaths(List<String> filePaths) {
        if (client == null) {
            // With no client yet, one is created from the app context using the last fastMode, so
            // file paths can be set before init.
            init(GlobalData.getAppContext(), fastMode);
        }
        client.setFilePaths(filePaths);
    }

    public void setOtaListener(OtaListener otaListener) {
        client.setListener(otaListener);
    }

    /** Without a listener of its own the client reports to the model's (setListener). */
    public void start(String mac) {
        targetMac = mac;
        // A listener given through setOtaListener wins; the model's listener only fills in when
        // the client has none. It is set before connect so that the first connection events reach
        // it.
        if (client.listener == null) {
            client.setListener(listener);
        }
        client.connect(mac);
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public boolean isTargetDevice(String address) {
        // The MAC is compared ignoring case, so "aa:01" matches "AA:01". With no target set, every
        // address gives false.
        return !TextUtils.isEmpty(targetMac) && targetMac.equalsIgnoreCase(address);
    }

    public RtkOtaTask getOtaTask() {
        return otaTask;
    }

    public void setOtaTask(RtkOtaTask otaTask) {
        this.otaTask = otaTask;
    }

    public void setListener(OtaListener listener) {
        this.listener = listener;
    }

    public void setUpgrading(Context context, boolean upgrading) {
        this.upgrading = upgrading;
    }

    /** A device counts as upgrading while the flag is set. */
    public boolean isUpgrading(String mac) {
        return upgrading;
    }

    public boolean isEnabled(String address) {
        return upgrading;
    }

    /** The unit's result of its upgrade (502 success, else its failure code) goes to the server. */
    public static void reportOtaResult(String mac, int code) {
        // Stopped first, so a late timeout cannot fire a second onFailed after the result has
        // arrived.
        stopProgressTimeout();
        DeviceConfig config = getInstance();
        config.upgrading = false;
        SqDevice device = ConnectHelper.getInstance().findInListByMac(mac);
        // A device no longer in ConnectHelper's list is not reported to the server, yet the
        // listener below is still told of a failure code.
        if (device != null) {
            OtaRequest.reportUpgradeResult(device.getVersion(), device.getTask(), code);
        }
        // Only failure codes reach the listener; 502 produces no callback here.
        if (code != 502 && config.listener != null) {
            config.listener.onFailed(null, false);
        }
    }

    /** Reports a failed step (download, MD5) of the upgrade of mac, or of the target device. */
    public static void reportError(String mac, int code) {
        DeviceConfig config = getInstance();
        // A null mac falls back to the target set by start; if neither is in the list, nothing is
        // sent.
        SqDevice device = ConnectHelper.getInstance().findInListByMac(mac == null ? config.targetMac : mac);
        if (device != null) {
            OtaRequest.reportError(device.getVersion(), device.getTask(), code);
        }
    }

    public static void startProgressTimeout() {
        DeviceConfig config = getInstance();
        // Each call posts the runnable once more; stopProgressTimeout's removeCallbacks clears
        // every pending post of it.
        config.handler.postDelayed(config.progressTimeout, PROGRESS_TIMEOUT_MS);
    }

    public static void stopProgressTimeout() {
        DeviceConfig config = getInstance();
        config.handler.removeCallbacks(config.progressTimeout);
    }

    public final void onProgressTimeout() {
        // The flag is cleared before the listener runs, so the upgrading state is already false
        // inside onFailed.
        upgrading = false;
        if (listener != null) {
            listener.onFailed(null, false);
        }
    }
}
