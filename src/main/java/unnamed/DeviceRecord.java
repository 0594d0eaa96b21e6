/*
 * Holds one vehicle's last tyre readings and turns them into a status text. A wheel with a null
 * reading counts as having no data.
 */
package unnamed;

import com.cytefen.thinkride.R;

/**
 * The tire state a directly connected vehicle last reported (kept per MAC in CarInfo2): whether
 * it answered the tire state query, and the front and rear readings it has sent.
 */
public class DeviceRecord {
    public boolean stateReceived;
    public TirePressureData frontData;
    public TirePressureData rearData;

    public boolean isStateReceived() {
        return stateReceived;
    }

    public void setStateReceived(boolean stateReceived) {
        this.stateReceived = stateReceived;
    }

    public boolean hasFrontData() {
        return frontData != null;
    }

    public boolean hasRearData() {
        return rearData != null;
    }

    public TirePressureData getFrontData() {
        return frontData;
    }

    public TirePressureData getRearData() {
        return rearData;
    }

    public void setFrontData(TirePressureData frontData) {
        this.frontData = frontData;
    }

    public void setRearData(TirePressureData rearData) {
        this.rearData = rearData;
    }

    /** Drops the readings; the vehicle has to answer the state query again. */
    public void clear() {
        // Readings and the answered flag go together, so the next query starts from no data.
        stateReceived = false;
        frontData = null;
        rearData = null;
    }

    /**
     * An alarm on either wheel comes first, then a wheel without data; when both are fine the
     * normal text is given only if withNormal is set, else an empty text.
     */
    public String getTipText(boolean withNormal) {
        // The checks run in order and the first match wins. For example, front alarm 0 with a null
        // rear gives tire_back_no_data; a rear alarm of 1 gives tire_abnormal even when the front
        // has no data.
        boolean alarm = (frontData != null && frontData.getAlarm() == 1) || (rearData != null && rearData.getAlarm() == 1);
        int res;
        if (alarm) {
            res = R.string.tire_abnormal;
        } else if (frontData == null && rearData == null) {
            res = R.string.tire_no_data;
        } else if (frontData == null) {
            res = R.string.tire_front_no_data;
        } else if (rearData == null) {
            res = R.string.tire_back_no_data;
        } else if (withNormal) {
            res = R.string.tire_normal;
        } else {
            return "";
        }
        return StringResUtil.getString(res);
    }
}
