/*
 * Process-wide facade over one lazily created TireMonitor. Nearly every static method forwards to
 * getInstance().store, and many are aliases of each other. sendTireLimits pushes limit messages to
 * the connected devices that ConnectHelper lists. syncFlag is a static flag kept outside the
 * store. clear() resets the store fields, both sensor IDs and devices, and both flags together.
 */
package unnamed;

import java.util.List;

public class TireConfigManager {

    /**
     * volatile so the unlocked read in getInstance sees a fully built instance.
     */
    public static volatile TireConfigManager instance;

    /**
     * Guards only the creation of instance.
     */
    public static Object lock = new Object();

    public TireMonitor store;

    public TireConfigManager() {
        store = new TireMonitor();
    }

    public static boolean hasAllParams() {
        return getInstance().store.hasAllParams();
    }

    public static void sendTireLimits() {



        List<SqDevice> currentDevices = ConnectHelper.getInstance().getDeviceList();
        // If there is no device list or it is empty, nothing is sent.
        if (currentDevices == null || currentDevices.size() == 0) {
            return;
        }

        for (SqDevice device : currentDevices) {

            // Devices that are listed but not actually connected are skipped.
            if (!ConnectHelper.getInstance().isActuallyConnected(device.getMacOrEmpty())) {
                continue;
            }


            // Only devices whose getTirePressureFunc() is 1 get limits. Config type 0 gets one
            // message built with 0. Any other type gets two messages, built with 1 and then 2.
            if (device.getTirePressureFunc() == 1) {
                if (device.getTpConfigType() == 0) {
                    ConnectHelper.getInstance().sendMessageTo(device.getMacOrEmpty(), DeviceMessageBuilder.tireLimitMessage(0));
                } else {
                    ConnectHelper.getInstance().sendMessageTo(device.getMacOrEmpty(), DeviceMessageBuilder.tireLimitMessage(1));
                    ConnectHelper.getInstance().sendMessageTo(device.getMacOrEmpty(), DeviceMessageBuilder.tireLimitMessage(2));
                }
            }
        }
    }

    public static void clearParams() {
        getInstance().store.clearParams();
    }

    public static void notifyTire(int type) {
        getInstance().store.notifyTire(type);
    }

    public static void updateTire(int type, String address, TireDevice tireDevice) {
        getInstance().store.updateTire(type, address, tireDevice);
    }

    public static void addBackParam(TireUnit data) {
        getInstance().store.addBackParam(data);
    }

    public static void syncTireIds(String whoReport) {
        getInstance().store.syncTireIds(whoReport);
    }

    public static void sendTireData(String address, int type) {
        getInstance().store.sendTireData(address, type);
    }

    public static void onTireData(String address, TireDevice tireDevice) {
        getInstance().store.onTireData(address, tireDevice);
    }

    public static void setEnabled(boolean value) {
        getInstance().store.setEnabled(value);
    }

    public static String getBackTireId() {
        return getInstance().store.getBackTireId();
    }

    public static void refreshTire(int type) {
        getInstance().store.refreshTire(type);
    }

    public static void addFrontParam(TireUnit params) {
        getInstance().store.addFrontParam(params);
    }

    public static void setBackTireId(String mac) {
        getInstance().store.setBackTireId(mac);
    }

    public static TireUnit getBackParam() {
        return getInstance().store.getBackParam();
    }

    public static String getParamValue(int type) {
        return getInstance().store.getParamValue(type);
    }

    public static void addWholeParam(TireUnit params) {
        getInstance().store.addWholeParam(params);
    }

    public static void setFrontTireId(String mac) {
        getInstance().store.setFrontTireId(mac);
    }

    public static String getParamValueOrDefault(int type) {
        return getInstance().store.getParamValueOrDefault(type);
    }

    public static TireDevice getBackTireDevice() {
        return getInstance().store.getBackTire();
    }

    /**
     * An unknown type such as 5 falls back to the whole-vehicle record, the same as type 0.
     */
    public static TireUnit getRecordByType(int type) {
        switch (type) {
            case 1:
                return getFrontParam();
            case 2:
                return getBackParam();
            case 0:
                return getWholeParam();
            default:
                break;
        }
        return getWholeParam();
    }

    public static String getFrontTireId() {
        return getInstance().store.getFrontTireId();
    }

    public static TireUnit getFrontParam() {
        return getInstance().store.getFrontParam();
    }

    public static TireDevice getFrontTireDevice() {
        return getInstance().store.getFrontTire();
    }

    public static TireConfigManager getInstance() {
        // The fast path skips locking once the instance exists.
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            // The second check stops two racing threads from each creating a store.
            if (instance == null) {
                instance = new TireConfigManager();
            }
            return instance;
        }
    }

    public static String getTireMessage() {
        return getInstance().store.getTireMessage();
    }

    public static TireUnit getWholeParam() {
        return getInstance().store.getWholeParam();
    }

    public static boolean isEnabled() {
        return getInstance().store.isEnabled();
    }

    /**
     * Set once the paired sensor MACs have been read from the server (TireUtil.fetchTireSettings);
     * cleared with the rest on logout.
     */
    public static volatile boolean syncFlag;

    public static void setSyncFlag(boolean value) {
        syncFlag = value;
    }

    /**
     * Both isMacReady and isTireBusy return syncFlag, so setSyncFlag changes both.
     */
    public static boolean isMacReady() {
        return syncFlag;
    }

    /** While the server's MACs are already in, a second answer does not overwrite them. */
    public static boolean isTireBusy() {
        return syncFlag;
    }

    /** On logout: thresholds, paired sensors and the sync flag go; the next login fetches them. */
    public static void clear() {
        // Every step goes through getInstance, so calling clear() before any other use creates the
        // store first.
        clearParams();
        setFrontTireId(null);
        setBackTireId(null);
        getInstance().store.setFrontTire(null);
        getInstance().store.setBackTire(null);
        setSyncFlag(false);
        setEnabled(false);
    }

    /**
     * The aliases from here on add no logic. Each returns or does exactly what its target does, so
     * changing a target changes all its aliases.
     */
    public static boolean isParamReady() {
        return hasAllParams();
    }

    public static boolean isInitialized() {
        return hasAllParams();
    }

    public static boolean isTireEnabled() {
        return isEnabled();
    }

    public static boolean isMatchEnabled() {
        return isEnabled();
    }

    public static TireUnit getFrontConfig() {
        return getFrontParam();
    }

    public static TireUnit getRearConfig() {
        return getBackParam();
    }

    public static TireUnit getWholeConfig() {
        return getWholeParam();
    }

    public static TireUnit getGlobalConfig() {
        return getWholeParam();
    }

    public static TireUnit getSingleConfig() {
        return getWholeParam();
    }

    public static TireUnit getTireUnit(int type) {
        return getRecordByType(type);
    }

    public static TireDevice getFrontTire() {
        return getFrontTireDevice();
    }

    public static TireDevice getFrontDevice() {
        return getFrontTireDevice();
    }

    public static TireDevice getRearTire() {
        return getBackTireDevice();
    }

    public static TireDevice getRearDevice() {
        return getBackTireDevice();
    }

    public static String getFrontMac() {
        return getFrontTireId();
    }

    public static String getRearMac() {
        return getBackTireId();
    }

    /**
     * The first MAC maps to the front tire ID and the second to the rear.
     */
    public static void addFirstMac(String mac) {
        setFrontTireId(mac);
    }

    public static void addSecondMac(String mac) {
        setBackTireId(mac);
    }

    public static String getTip() {
        return getTireMessage();
    }

    public static String getTipText() {
        return getTireMessage();
    }

    /**
     * The address and type are forwarded unchanged and in the same order.
     */
    public static void notifyChanged(String address, int type) {
        sendTireData(address, type);
    }

    /** Type 0 is the whole-vehicle threshold, 1 the front tire's and 2 the rear tire's. */
    public static void setDefaultThreshold(TireThreshold threshold) {
        addWholeParam(threshold);
    }

    public static void setFirstThreshold(TireThreshold threshold) {
        addFrontParam(threshold);
    }

    public static void setSecondThreshold(TireThreshold threshold) {
        addBackParam(threshold);
    }

    /** The three thresholds are kept by the setters above; this marks the tire config in (the flag the
     * settings, sensor MACs and unit changes wait for) and tells the screens. */
    public static void saveThresholds() {
        // The flag is set before the event is posted, so subscribers that read isEnabled() on
        // receipt see true.
        setEnabled(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new TireSwitchEvent(false));
    }
}
