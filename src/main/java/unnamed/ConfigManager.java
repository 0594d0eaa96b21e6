/*
 * Singleton that holds the mobile process's OtaChannel, set through setMsgCenter. Every projection
 * query ends in the channel's isProjectionConnected. send passes bytes over the channel's remote
 * binder to OtaChannel.PORT_PROJECTION. Until setMsgCenter gets a non-null channel, every query
 * returns false and send drops its data. The class also builds DvrSettings lazily from the saved
 * picture-list preference.
 */
package unnamed;

/**
 * The mobile process's view of the Wi-Fi link that MobileControlService set up: whether the
 * device's projection port is linked.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public OtaChannel msgCenter;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setMsgCenter(OtaChannel msgCenter) {
        this.msgCenter = msgCenter;
    }

    public boolean isProjectionConnected() {
        // A null channel counts as not linked instead of throwing, so callers may ask before the
        // channel is set.
        return msgCenter != null && msgCenter.isProjectionConnected();
    }
    /** The device's projection port is linked, so frames can be sent. */
    public boolean isConnected() {
        return isProjectionConnected();
    }

    /** Projection runs while the device's projection port is linked. */
    public boolean isProjectionEnabled() {
        return isProjectionConnected();
    }

    /** Sends projection data (the size header or an encoded frame) to the device's projection port. */
    public void send(byte[] data, boolean isConfig, String nativeUrl) {
        // With no channel, or a channel whose remote binder is not bound, the data is dropped and
        // the caller gets no error.
        if (msgCenter == null || msgCenter.remote == null) {
            return;
        }
        try {
            msgCenter.remote.sendData(OtaChannel.PORT_PROJECTION, data);
        } catch (android.os.RemoteException e) {
            // A RemoteException, raised for example when the Wi-Fi process has died, is only
            // logged. The frame is lost and the method returns normally.
            com.pelnorex.thinkride.util.LogWrapper.e("ConfigManager", "send projection data failed: " + e);
        }
    }

    /* ---- the DVR picture tab's view settings ---- */
    private DvrSettings dvrSettings;

    public DvrSettings getDvrSettings() {
        // The settings are built once, on first use, from the stored flag, which is false when it
        // was never saved. A later setPicListMode writes the preference but does not change this
        // cached object.
        if (dvrSettings == null) {
            dvrSettings = new DvrSettings(SettingsManager.preferences().getBoolean(SettingsManager.KEY_PIC_LIST, false));
        }
        return dvrSettings;
    }

    /** Keeps the picture tab's list-or-grid choice for the next time. */
    public void setPicListMode(boolean listMode) {
        SettingsManager.preferences().edit().putBoolean(SettingsManager.KEY_PIC_LIST, listMode).apply();
    }
}
