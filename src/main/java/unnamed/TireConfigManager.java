package unnamed;

import java.util.List;

/**
 * Static facade over one shared TireMonitor. Every static method goes through getInstance, which
 * creates the manager on first use.
 */
public class TireConfigManager {

    public static volatile TireConfigManager instance;

    public static Object lock = new Object();

    public TireMonitor store;

    public TireConfigManager() {
        store = new TireMonitor();
    }

    public static boolean isAvailable() {
        return getInstance().store.hasAllParams();
    }

    /**
     * Null or empty device lists return at once. Only devices that are actually connected and have
     * tire pressure function 1 get messages. Config type 0 gets limit message 0. Any other type
     * gets message 1, then message 2.
     */
    public static void cancelPendingJobs() {



        List<SqDevice> currentDevices = ConnectHelper.getInstance().getDeviceList();
        if (currentDevices == null || currentDevices.size() == 0) {
            return;
        }

        for (SqDevice device : currentDevices) {

            if (!ConnectHelper.getInstance().isActuallyConnected(device.getMacOrEmpty())) {
                continue;
            }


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

    public static void reset() {
        getInstance().store.clearParams();
    }

    public static void removeItem(int itemIndex) {
        // Forwards to notifyTire. Nothing is removed here.
        getInstance().store.notifyTire(itemIndex);
    }

    public static void addItem(int itemIndex, String tireId, TireDevice tireDevice) {
        getInstance().store.updateTire(itemIndex, tireId, tireDevice);
    }

    public static void insert(TireUnit data) {
        getInstance().store.addBackParam(data);
    }

    public static void remove(String tireNo) {
        // Forwards to syncTireIds with tireNo.
        getInstance().store.syncTireIds(tireNo);
    }

    public static void putInt(String key, int value) {
        getInstance().store.sendTireData(key, value);
    }

    public static void putEntry(String key, TireDevice value) {
        getInstance().store.onTireData(key, value);
    }

    public static void setFlag(boolean value) {
        getInstance().store.setEnabled(value);
    }

    public static String getDefaultName() {
        return getInstance().store.getBackTireId();
    }

    public static void setIndex(int index) {
        getInstance().store.refreshTire(index);
    }

    public static void addRecord(TireUnit params) {
        getInstance().store.addFrontParam(params);
    }

    public static void removeRecord(String tireNo) {
        // Sets the back tire id to tireNo. No record is removed.
        getInstance().store.setBackTireId(tireNo);
    }

    public static TireUnit getCurrent() {
        return getInstance().store.getBackParam();
    }

    public static String getValue(int tireNo) {
        return getInstance().store.getParamValue(tireNo);
    }

    public static void setCurrent(TireUnit params) {
        getInstance().store.addWholeParam(params);
    }

    public static void setLabel(String tireNo) {
        getInstance().store.setFrontTireId(tireNo);
    }

    public static String getLabel(int tireNo) {
        // Unlike getValue, this goes through getParamValueOrDefault.
        return getInstance().store.getParamValueOrDefault(tireNo);
    }

    public static TireDevice getEntry() {
        return getInstance().store.getBackTire();
    }

    /**
     * 1 maps to the front param, 2 to the back param, and 0 or any other type to the whole param.
     */
    public static TireUnit getRecordByType(int articleId) {
        switch (articleId) {
            case 1:
                return getNext();
            case 2:
                return getCurrent();
            case 0:
                return getDefault();
            default:
                break;
        }
        return getDefault();
    }

    public static String getTitle() {
        return getInstance().store.getFrontTireId();
    }

    public static TireUnit getNext() {
        return getInstance().store.getFrontParam();
    }

    public static TireDevice getNextEntry() {
        return getInstance().store.getFrontTire();
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked read see only a fully built
     * instance, and the lock keeps creation to one instance.
     */
    public static TireConfigManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new TireConfigManager();
            }
            return instance;
        }
    }

    public static String getStatus() {
        return getInstance().store.getTireMessage();
    }

    public static TireUnit getDefault() {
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

    public static boolean isMacReady() {
        return syncFlag;
    }

    /** While the server's MACs are already in, a second answer does not overwrite them. */
    public static boolean isTireBusy() {
        return syncFlag;
    }

    /** On logout: thresholds, paired sensors and the sync flag go; the next login fetches them. */
    public static void clear() {
        reset();
        setLabel(null);
        removeRecord(null);
        getInstance().store.setFrontTire(null);
        getInstance().store.setBackTire(null);
        setSyncFlag(false);
        setFlag(false);
    }

    public static boolean isParamReady() {
        return isAvailable();
    }

    public static boolean isInitialized() {
        return isAvailable();
    }

    public static boolean isTireEnabled() {
        return isEnabled();
    }

    public static boolean isMatchEnabled() {
        return isEnabled();
    }

    public static TireUnit getFrontConfig() {
        return getNext();
    }

    public static TireUnit getRearConfig() {
        return getCurrent();
    }

    public static TireUnit getWholeConfig() {
        return getDefault();
    }

    public static TireUnit getGlobalConfig() {
        return getDefault();
    }

    public static TireUnit getSingleConfig() {
        return getDefault();
    }

    public static TireUnit getTireUnit(int type) {
        return getRecordByType(type);
    }

    public static TireDevice getFrontTire() {
        return getNextEntry();
    }

    public static TireDevice getFrontDevice() {
        return getNextEntry();
    }

    public static TireDevice getRearTire() {
        return getEntry();
    }

    public static TireDevice getRearDevice() {
        return getEntry();
    }

    public static String getFrontMac() {
        return getTitle();
    }

    public static String getRearMac() {
        return getDefaultName();
    }

    public static void addFirstMac(String mac) {
        setLabel(mac);
    }

    public static void addSecondMac(String mac) {
        removeRecord(mac);
    }

    public static String getTip() {
        return getStatus();
    }

    public static String getTipText() {
        return getStatus();
    }

    public static void notifyChanged(String address, int type) {
        putInt(address, type);
    }

    /** Type 0 is the whole-vehicle threshold, 1 the front tire's and 2 the rear tire's. */
    public static void setDefaultThreshold(TireThreshold threshold) {
        setCurrent(threshold);
    }

    public static void setFirstThreshold(TireThreshold threshold) {
        addRecord(threshold);
    }

    public static void setSecondThreshold(TireThreshold threshold) {
        insert(threshold);
    }

    /** The three thresholds are kept by the setters above; this marks the tire config in (the flag the
     * settings, sensor MACs and unit changes wait for) and tells the screens. */
    public static void saveThresholds() {
        setFlag(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new TireSwitchEvent(false));
    }
}
