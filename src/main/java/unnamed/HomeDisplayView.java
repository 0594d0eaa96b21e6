package unnamed;

import com.lorrilin.data.oem.security.bean.TBoxInfo;

/**
 * What the home dashboard shows of the current vehicle: connection state, car and ride data, tires,
 * SIM card, vehicle location and T-Box state. HomeFunctionalView draws it; HomeFragment feeds it
 * under the names of its default methods, which hand on to the drawing methods.
 */
public interface HomeDisplayView {

    void showEnergy(String energy);

    void onCarDataUpdate(String km, String miles, long updateTime);

    void onT7DataUpdate(String km, String miles);

    void onL3DataUpdate(String time, String mileage, String count);

    void setWifiState(int state);

    void onBleStatusChange(boolean conn);

    void setFindCarAddress(String address);

    void setFindCarDistance(String distance);

    void onLocationUpdate(LocationInfo location);

    void updateVehicleAlarm(int type, int count);

    void updateTireStatus(boolean groupFirst, boolean show1, String t1PressureText, String t1TemperText, boolean warning1,
                          boolean show2, String t2PressureText, String t2TemperText, boolean warning2, String tireRtc);

    void onSimTrafficUpdate(double flow, int per, boolean isDone);

    void onDataCurrentRidingUpdate(boolean isUpdate, String num, String time);

    void onDataTBox(TBoxInfo info, boolean supportControlLock, String address, String distance, boolean intelligentControl);

    default void setBleConnected(boolean connected) {
        onBleStatusChange(connected);
    }

    /** 0 unconnected, 1 connecting, 2 connected (the device's Wi-Fi link). */
    default void setOtaState(int state) {
        setWifiState(state);
    }

    default void showDailyData(String mileage, String fuel, long updateTime) {
        onCarDataUpdate(mileage, fuel, updateTime);
    }

    default void showTotalData(String mileage, String fuel) {
        onT7DataUpdate(mileage, fuel);
    }

    /** The remaining range; null or "-1" leaves the value empty. */
    default void showRemainKm(String remainKm) {
        showEnergy(remainKm);
    }

    /** The remaining energy; -1 leaves the value empty. */
    default void showRemainValue(int value) {
        showEnergy(String.valueOf(value));
    }

    default void showRideData(String time, String mileage, String count) {
        onL3DataUpdate(time, mileage, count);
    }

    default void showTireInfo(boolean groupFirst, boolean hasFront, String frontPressure, String frontTemp, boolean frontAlarm,
                              boolean hasRear, String rearPressure, String rearTemp, boolean rearAlarm, String tip) {
        updateTireStatus(groupFirst, hasFront, frontPressure, frontTemp, frontAlarm, hasRear, rearPressure, rearTemp, rearAlarm, tip);
    }

    default void showSimCard(String planName, int remainFlow, int remainPercent, boolean active) {
        onSimTrafficUpdate(remainFlow, remainPercent, active);
    }

    default void showVehicleAddress(String address) {
        setFindCarAddress(address);
    }

    default void showVehicleDistance(String distance) {
        setFindCarDistance(distance);
    }

    default void updateLocation(LocationInfo location) {
        onLocationUpdate(location);
    }

    default void updateControlState(int type, int count) {
        updateVehicleAlarm(type, count);
    }
}
