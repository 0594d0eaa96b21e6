/*
 * Keeps the pairing and live readings of two tire sensors, slot 1 (front) and slot 2 (back): a
 * paired address id and the latest TireDevice for each slot, plus at most one TireUnit per param
 * key. updateTire pairs an address to a slot, then onTireData matches incoming readings by address
 * and stores or updates that slot's device. Storing a non-null device arms a timeout on the
 * main-looper handler, and each reading re-arms it; when it fires, the device is dropped but the
 * id is kept. getTireStatus and getTireMessage turn the two slots into a status code and a
 * localized text.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.util.LocaleUtils;
import com.cytefen.thinkride.R;

import java.util.HashMap;
import java.util.List;

public class TireMonitor {

    /**
     * Higher values are worse: getTireMessage takes the max over both slots, so the order of these
     * numbers decides which message wins.
     */
    public static final int TIRE_STATUS_NORMAL = 1;
    public static final int TIRE_STATUS_NO_DATA = 2;
    public static final int TIRE_STATUS_NO_TIRE = 3;
    public static final int TIRE_STATUS_DEVIATED = 4;

    /**
     * 1260 x 1000 ms, i.e. 21 minutes without a reading before a slot's device is dropped.
     */
    private static final int TIRE_REPORT_TIMEOUT_TIME = 1260 * 1000;
    /**
     * Each slot has its own message code, so removeMessages for one slot never cancels the other
     * slot's timeout.
     */
    private static final int FRONT_TIRE_TIMEOUT_MESSAGE = 1000;
    private static final int BACK_TIRE_TIMEOUT_MESSAGE = 2000;

    /**
     * Keys into params; addWholeParam, addFrontParam and addBackParam set the stored unit's type
     * to 0, 1 and 2.
     */
    private static final String TIRE_TYPE_WHOLE = "whole_param";
    private static final String TIRE_TYPE_FRONT = "front_param";
    private static final String TIRE_TYPE_BACK = "back_param";

    /**
     * Read by syncTireIds to choose between refetching settings and sending tire data.
     */
    public boolean enabled;

    public HashMap<String, TireUnit> params = new HashMap<>();
    public TireDevice frontTire;
    public TireDevice backTire;
    /**
     * Sensor addresses; an empty or null id makes getTireStatus report TIRE_STATUS_NO_TIRE for
     * that slot.
     */
    public String frontTireId;
    public String backTireId;

    // Drops a tire that has not reported within the timeout
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. Only the device is cleared, not the id, so afterwards
        // getTireStatus reports TIRE_STATUS_NO_DATA for the slot rather than NO_TIRE.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case BACK_TIRE_TIMEOUT_MESSAGE:
                    // A null device means the slot was already cleared, so nothing is sent or
                    // posted.
                    if (getBackTire() == null) {
                        return;
                    }
                    // setBackTire(null) also removes any other pending back timeout; the empty
                    // back data is then broadcast with a null address.
                    setBackTire(null);
                    sendTireData(null, 2);
                    EventBus.getDefault().post(new TireSwitchEvent(false));
                    break;
                case FRONT_TIRE_TIMEOUT_MESSAGE:
                    if (getFrontTire() == null) {
                        return;
                    }
                    setFrontTire(null);
                    sendTireData(null, 1);
                    EventBus.getDefault().post(new TireSwitchEvent(false));
                    break;
                default:
                    break;
            }
        }
    };

    public TireUnit getWholeParam() {
        return params.get(TIRE_TYPE_WHOLE);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only when the whole, front and back keys are all present.
     */
    public boolean hasAllParams() {
        return params.containsKey(TIRE_TYPE_WHOLE)
                && params.containsKey(TIRE_TYPE_FRONT)
                && params.containsKey(TIRE_TYPE_BACK);
    }

    public void clearParams() {
        params.clear();
    }

    /**
     * Type 1 picks the front device and 2 the back; any other type, or an empty slot, does
     * nothing.
     */
    public void notifyTire(int type) {
        TireDevice tireDevice = null;
        switch (type) {
            case 1:
                tireDevice = this.frontTire;
                break;
            case 2:
                tireDevice = this.backTire;
                break;
        }

        if (tireDevice != null) {
            tireDevice.notifyTire(type);
        }
    }

    /**
     * Requires a non-null address and device. If the address was paired to the other slot, that
     * slot is cleared and its now empty data is sent, so one sensor never holds both slots.
     */
    public void updateTire(int type, String address, TireDevice tireDevice) {
        switch (type) {
            case 1:
                setFrontTireId(address);
                setFrontTire(tireDevice);

                // Example: with back id "A", updateTire(1, "A", d) makes "A" the front id, clears
                // the back id and device, cancels the back timeout and sends empty back data.
                if (address.equals(backTireId)) {
                    setBackTireId(null);
                    setBackTire(null);
                    sendTireData(null, 2);
                }

                // setFrontTire has already armed the front timeout; getFrontTire returns the
                // device just passed in, which must be non-null for this attach call.
                getFrontTire().attach(type);
                break;

            case 2:
                setBackTireId(address);
                setBackTire(tireDevice);

                if (address.equals(frontTireId)) {
                    setFrontTireId(null);
                    setFrontTire(null);
                    sendTireData(null, 1);
                }

                getBackTire().attach(type);
                break;

            default:
                break;
        }

        // Sends the match status to every listed device that has a MAC and for which hasTirePressure
        // is false.
        List<SqDevice> devices = DeviceManager.getInstance().getDeviceList();
        if (devices != null && devices.size() > 0) {
            for (SqDevice device : devices) {
                if (device != null && !AddressValidator.hasTirePressure(device) && !TextUtils.isEmpty(device.getMacOrEmpty())) {
                    DeviceManager.getInstance().sendMessageTo(device.getMacOrEmpty(), DeviceMessageBuilder.tireMatchStatusMessage());
                }
            }
        }

        // Posted on every call, including a type other than 1 or 2 that changed no slot.
        EventBus.getDefault().post(new TirePairEvent());
    }

    /**
     * The first stored back param wins; a later one is ignored and its type is left unchanged.
     */
    public void addBackParam(TireUnit tireUnit) {
        if (params.containsKey(TIRE_TYPE_BACK)) {
            return;
        }

        tireUnit.setType(2);
        params.put(TIRE_TYPE_BACK, tireUnit);
    }

    /**
     * While disabled, this only refetches the settings. Otherwise it sends whoReport the data of
     * every tire that has a paired id.
     */
    public void syncTireIds(String whoReport) {
        if (!enabled) {
            TireUtil.fetchTireSettings();
            return;
        }

        // The match status goes to the reporter only when hasExTire is false for it; the per-slot
        // data below does not depend on this check.
        if (!AddressValidator.hasExTire(whoReport)) {
            DeviceManager.getInstance().sendMessageTo(whoReport, DeviceMessageBuilder.tireMatchStatusMessage());
        }

        if (!TextUtils.isEmpty(frontTireId)) {
            sendTireData(whoReport, 1);
        }

        if (!TextUtils.isEmpty(backTireId)) {
            sendTireData(whoReport, 2);
        }
    }

    /**
     * The message is built from the type alone; this class passes a null address when it clears a
     * slot.
     */
    public void sendTireData(String address, int type) {
        DeviceManager.getInstance().broadcastMessage(address, DeviceMessageBuilder.tireDataMessage(type));
    }

    /**
     * A reading counts only if the address equals a paired id, with front checked first; an
     * unmatched address leaves type 0 and returns without storing anything. The first reading for
     * a paired slot stores the device, which arms its timeout; later readings update the stored
     * device in place and re-arm the timeout. So an id must be set, through updateTire or the id
     * setters, before readings for it are kept, and address must be non-null.
     */
    public void onTireData(String address, TireDevice tireDevice) {
        TireLogger.log("TIRE:DATA:" + tireDevice);

        TireDevice currentTire = null;
        int type = 0;

        if (address.equals(frontTireId)) {
            type = 1;
            currentTire = getFrontTire();
        } else if (address.equals(backTireId)) {
            type = 2;
            currentTire = getBackTire();
        }

        if (currentTire == null) {
            if (type == 1) {
                setFrontTire(tireDevice);
                getFrontTire().attach(type);
            } else if (type == 2) {
                setBackTire(tireDevice);
                getBackTire().attach(type);
            }
            return;
        }

        if (type == 1) {
            getFrontTire().update(type, tireDevice);
        } else if (type == 2) {
            getBackTire().update(type, tireDevice);
        }

        scheduleTimeout(type);
    }

    /**
     * Any non-null device restarts the back timeout; null cancels it.
     */
    public void setBackTire(TireDevice backTire) {
        this.backTire = backTire;
        if (backTire != null) {
            scheduleTimeout(2);
        } else {
            this.timeoutHandler.removeMessages(BACK_TIRE_TIMEOUT_MESSAGE);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBackTireId() {
        return backTireId;
    }

    /**
     * Same slot choice as notifyTire; any other type, or an empty slot, does nothing.
     */
    public void refreshTire(int type) {
        TireDevice tireDevice = null;
        switch (type) {
            case 1:
                tireDevice = this.frontTire;
                break;
            case 2:
                tireDevice = this.backTire;
                break;
        }

        if (tireDevice != null) {
            tireDevice.refresh(type);
        }
    }

    public void addFrontParam(TireUnit tireUnit) {
        if (params.containsKey(TIRE_TYPE_FRONT)) {
            return;
        }

        tireUnit.setType(1);
        params.put(TIRE_TYPE_FRONT, tireUnit);
    }

    public void setBackTireId(String backTireId) {
        this.backTireId = backTireId;
    }

    public void setFrontTire(TireDevice frontTire) {
        this.frontTire = frontTire;
        if (frontTire != null) {
            scheduleTimeout(1);
        } else {
            this.timeoutHandler.removeMessages(FRONT_TIRE_TIMEOUT_MESSAGE);
        }
    }

    public TireUnit getBackParam() {
        return params.get(TIRE_TYPE_BACK);
    }

    /**
     * Type 1 reads the whole param and every other type the front param; with no stored unit the
     * result is "bar". Example: getParamValue(2) with only a whole param stored returns "bar".
     */
    public String getParamValue(int type) {
        TireUnit unit = null;
        if (type == 1) {
            unit = getWholeParam();
        } else {
            unit = getFrontParam();
        }
        if (unit != null) {
            return unit.getUnit();
        } else {
            return "bar";
        }
    }

    /**
     * The first whole param wins; its type is set to 0 only when it is stored.
     */
    public void addWholeParam(TireUnit tireUnit) {
        if (params.containsKey(TIRE_TYPE_WHOLE)) {
            return;
        }

        tireUnit.setType(0);
        params.put(TIRE_TYPE_WHOLE, tireUnit);
    }

    public void setFrontTireId(String frontTireId) {
        this.frontTireId = frontTireId;
    }

    /**
     * Same lookup and "bar" default as getParamValue.
     */
    public String getParamValueOrDefault(int type) {
        TireUnit unit = null;
        if (type == 1) {
            unit = getWholeParam();
        } else {
            unit = getFrontParam();
        }
        if (unit != null) {
            return unit.getUnit();
        } else {
            return "bar";
        }
    }

    public TireDevice getBackTire() {
        return backTire;
    }

    /**
     * Checks run in order: an empty id gives TIRE_STATUS_NO_TIRE, then a missing device
     * TIRE_STATUS_NO_DATA, then device status 1 TIRE_STATUS_DEVIATED, and anything else NORMAL. A
     * type other than 1 or 2 leaves addr null and returns NO_TIRE. Example: a back id whose device
     * timed out gives NO_DATA (2).
     */
    public final int getTireStatus(int type) {
        String addr = null;
        TireDevice tireDevice = null;
        if (1 == type) {
            addr = frontTireId;
        } else if (2 == type) {
            addr = backTireId;
        }

        if (TextUtils.isEmpty(addr)) {
            return TIRE_STATUS_NO_TIRE;
        }

        if (1 == type) {
            tireDevice = frontTire;
        } else if (2 == type) {
            tireDevice = backTire;
        }

        if (tireDevice == null) {
            return TIRE_STATUS_NO_DATA;
        }

        if (tireDevice.getStatus() == 1) {
            return TIRE_STATUS_DEVIATED;
        } else {
            return TIRE_STATUS_NORMAL;
        }
    }

    public String getFrontTireId() {
        return frontTireId;
    }

    public TireUnit getFrontParam() {
        return params.get(TIRE_TYPE_FRONT);
    }

    /**
     * Removing before sending keeps at most one pending message per slot, so each call restarts
     * the full 21-minute window; types other than 1 and 2 are ignored.
     */
    public final void scheduleTimeout(int type) {
        if (1 == type) {
            timeoutHandler.removeMessages(FRONT_TIRE_TIMEOUT_MESSAGE);
            timeoutHandler.sendEmptyMessageDelayed(FRONT_TIRE_TIMEOUT_MESSAGE, TIRE_REPORT_TIMEOUT_TIME);
        } else if (2 == type) {
            timeoutHandler.removeMessages(BACK_TIRE_TIMEOUT_MESSAGE);
            timeoutHandler.sendEmptyMessageDelayed(BACK_TIRE_TIMEOUT_MESSAGE, TIRE_REPORT_TIMEOUT_TIME);
        }
    }

    public TireDevice getFrontTire() {
        return frontTire;
    }

    /**
     * The worse slot decides: 4 gives tire_abnormal and 3 gives no_tire_info_get. For 2 the text
     * names the slot that lacks data: front 1 with back 2 gives tire_back_no_data, and both 2
     * gives tire_no_data. Only when both slots are 1 does it fall through to tire_normal.
     */
    public String getTireMessage() {
        int frontMode = getTireStatus(1);
        int backMode = getTireStatus(2);
        int maxMode = Math.max(frontMode, backMode);
        if (maxMode == 4) {
            return LocaleUtils.getString(AppContext.getAppContext(), R.string.tire_abnormal);
        } else if (maxMode == 3) {
            return LocaleUtils.getString(AppContext.getAppContext(), R.string.no_tire_info_get);
        } else if (maxMode == 2) {
            if (frontMode == maxMode && backMode == maxMode) {
                return LocaleUtils.getString(AppContext.getAppContext(), R.string.tire_no_data);
            }
            if (frontMode == maxMode) {
                return LocaleUtils.getString(AppContext.getAppContext(), R.string.tire_front_no_data);
            }
            if (backMode == maxMode) {
                return LocaleUtils.getString(AppContext.getAppContext(), R.string.tire_back_no_data);
            }
        }

        return LocaleUtils.getString(AppContext.getAppContext(), R.string.tire_normal);
    }

}
