/*
 * Wraps the Wi-Fi process's WifiControlInterface binder for the mobile process. Typed instructions
 * are turned into JSON with Gson and sent on a numbered channel, while raw device bytes go to
 * PORT_DEVICE. The connection checks each ask the binder about one port. A null binder, or a
 * RemoteException from it, means the message is dropped (and logged) and the port counts as not
 * connected; no call throws to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.cytefen.thinkride.ft.process.mobile.common.CommonProcessMsg;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrInstruction;
import com.cytefen.thinkride.ft.process.mobile.ota.OtaInstruction;
import com.cytefen.thinkride.ft.process.wifi.log.CarLogInstruction;
import com.google.gson.Gson;
import com.pelnorex.thinkride.util.LogWrapper;

/**
 * The mobile process's end of the link to the Wi-Fi process: sends messages and device data
 * through the Wi-Fi service's binder and asks it which device ports are connected. A dead binder
 * counts as not connected and drops the message.
 */
public class OtaChannel {
    /**
     * Port numbers passed to the binder's sendData and isPortConnected.
     */
    public static final int PORT_PROJECTION = 15456;
    public static final int PORT_DEVICE = 17818;
    public static final int PORT_DVR = 18888;
    public static final int PORT_OTA = 19000;

    public final Config local;
    public final WifiControlInterface remote;
    /**
     * One Gson instance, reused for every message.
     */
    private final Gson gson = new Gson();

    public OtaChannel(Config local, WifiControlInterface remote) {
        this.local = local;
        this.remote = remote;
    }

    public void sendCommonMsg(CommonProcessMsg msg) {
        sendMessage(WifiControlInterface.CHANNEL_COMMON, msg);
    }

    public void send(DvrInstruction instruction) {
        sendMessage(WifiControlInterface.CHANNEL_DVR, instruction);
    }

    public void send(OtaInstruction instruction) {
        sendMessage(WifiControlInterface.CHANNEL_OTA, instruction);
    }

    public void send(CarLogInstruction instruction) {
        sendMessage(WifiControlInterface.CHANNEL_CAR_LOG, instruction);
    }

    /**
     * Raw bytes are sent as they are, with no JSON step, to PORT_DEVICE rather than to a message
     * channel.
     */
    public void sendDeviceMsg(byte[] data) {
        if (remote == null) {
            return;
        }
        try {
            remote.sendData(PORT_DEVICE, data);
        } catch (RemoteException e) {
            LogWrapper.e("OtaChannel", "send device data failed: " + e);
        }
    }

    public boolean isConnected() {
        return isPortConnected(PORT_DEVICE);
    }

    public boolean isProjectionConnected() {
        return isPortConnected(PORT_PROJECTION);
    }

    /** The dash-cam port is connected, so DVR instructions can be passed on. */
    public boolean isReady() {
        return isPortConnected(PORT_DVR);
    }

    /** The OTA port is connected. */
    public boolean isOpen() {
        return isPortConnected(PORT_OTA);
    }

    /**
     * Every connection check goes through here, so a missing binder or a failed binder call both
     * give false instead of an exception.
     */
    private boolean isPortConnected(int port) {
        if (remote == null) {
            return false;
        }
        try {
            return remote.isPortConnected(port);
        } catch (RemoteException e) {
            return false;
        }
    }

    private void sendMessage(int channel, Object msg) {
        // A null message is dropped rather than serialized.
        if (remote == null || msg == null) {
            return;
        }
        try {
            remote.sendMessage(channel, gson.toJson(msg));
        } catch (RemoteException e) {
            LogWrapper.e("OtaChannel", "send message failed: " + e);
        }
    }
}
