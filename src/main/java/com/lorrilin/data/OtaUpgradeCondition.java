/*
 * Holds the rules that decide whether an upgrade may start: flags that turn the power, speed and
 * gear checks on or off, power thresholds, a speed limit, the accepted gear values and the tips to
 * show. Gson fills an instance from JSON keys. Because Gson builds the object through the default
 * constructor, fields keep the defaults written here when the JSON omits their keys. isGearEnabled
 * and isSpeedEnabled apply the gear and speed checks. The power thresholds are only exposed
 * through getters, so callers compare them.
 */
package com.lorrilin.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class OtaUpgradeCondition implements Serializable {
    /**
     * A shared instance built with the defaults. Its setters change it for every user that reads
     * INSTANCE.
     */
    public static final OtaUpgradeCondition INSTANCE = new OtaUpgradeCondition();

    /**
     * Only the value 1 turns a check on. Any other value, such as 0 or 2, turns it off, as the
     * isCheck methods show.
     */
    @SerializedName("checkPower")
    private int checkPower = 1;        //检查电压

    @SerializedName("checkSpeed")
    private int checkSpeed = 1;        //检查车速

    @SerializedName("checkGear")
    private int checkGear = 1;        //检查挡位

    @SerializedName("minPowerFuelVehicle")
    private int minPowerFuelVehicle = 0;    //车充油车 电压小于该值不允许升级

    @SerializedName("minPowerChargingVehicle")
    private int minPowerChargingVehicle = 40;     //车充电车 电压小于该值不允许升级

    @SerializedName("minPowerBatteryVehicle")
    private int minPowerBatteryVehicle = 80;     //车机电池，电量小于该值不允许升级

    /**
     * With the default 0 and the speed check on, only speed 0 or below passes. For example, speed
     * 5 fails.
     */
    @SerializedName("speedLimit")
    private int speedLimit = 0;        //车速限制，车速大于该值不允许升级

    /**
     * isGearPosition accepts only values listed here. With the default array, gear 0 passes and
     * gear 1 fails.
     */
    @SerializedName("gearPosition")
    private int[] gearPosition = new int[]{-1,0,255};      //仪表挡位值

    /**
     * Stays null unless the JSON supplies "tips", so getOtaTips can return null.
     */
    @SerializedName("tips")
    private OtaTips otaTips;       //升级提示信息

    public int getCheckGear() {
        return checkGear;
    }

    public int getCheckPower() {
        return checkPower;
    }

    public int getCheckSpeed() {
        return checkSpeed;
    }

    /**
     * Returns the stored array itself, so writing into it changes what isGearPosition accepts.
     */
    public int[] getGearPosition() {
        return gearPosition;
    }

    public int getMinPowerBatteryVehicle() {
        return minPowerBatteryVehicle;
    }

    public int getMinPowerChargingVehicle() {
        return minPowerChargingVehicle;
    }

    public int getMinPowerFuelVehicle() {
        return minPowerFuelVehicle;
    }

    public OtaTips getOtaTips() {
        return otaTips;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public boolean isCheckGear() {
        return checkGear == 1;
    }

    public boolean isCheckPower() {
        return checkPower == 1;
    }

    public boolean isCheckSpeed() {
        return checkSpeed == 1;
    }

    /**
     * Returns true when the gear check is off. Otherwise the gear must be listed. For example,
     * with checkGear 0 any gear passes, and with checkGear 1 and the default array, gear 255
     * passes and gear 3 fails.
     */
    public boolean isGearEnabled(int gear) {
        if (!isCheckGear()) return true;
        return isGearPosition(gear);
    }

    public boolean isGearPosition(int gear) {
        // A null array, set through setGearPosition(null) or a JSON null, rejects every gear while
        // the gear check is on.
        if (gearPosition == null) {
            return false;
        }
        for (int value : gearPosition) {
            if (gear == value) return true;
        }

        return false;
    }

    /**
     * With the check on, the limit itself is allowed. For example, limit 0 accepts speed 0 and
     * rejects speed 1.
     */
    public boolean isSpeedEnabled(int speed) {
        if (!isCheckSpeed()) {
            return true;
        }
        return speed <= speedLimit;
    }

    public void setCheckGear(int checkGear) {
        this.checkGear = checkGear;
    }

    public void setCheckPower(int checkPower) {
        this.checkPower = checkPower;
    }

    public void setCheckSpeed(int checkSpeed) {
        this.checkSpeed = checkSpeed;
    }

    public void setGearPosition(int[] gearPosition) {
        this.gearPosition = gearPosition;
    }

    public void setMinPowerBatteryVehicle(int minPowerBatteryVehicle) {
        this.minPowerBatteryVehicle = minPowerBatteryVehicle;
    }

    public void setMinPowerChargingVehicle(int minPowerChargingVehicle) {
        this.minPowerChargingVehicle = minPowerChargingVehicle;
    }

    public void setMinPowerFuelVehicle(int minPowerFuelVehicle) {
        this.minPowerFuelVehicle = minPowerFuelVehicle;
    }

    public void setOtaTips(OtaTips otaTips) {
        this.otaTips = otaTips;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the gear values themselves rather than the array's identity.
        return "OtaUpgradeCondition{"
                + "checkPower=" + checkPower
                + ", checkSpeed=" + checkSpeed
                + ", checkGear=" + checkGear
                + ", minPowerFuelVehicle=" + minPowerFuelVehicle
                + ", minPowerChargingVehicle=" + minPowerChargingVehicle
                + ", minPowerBatteryVehicle=" + minPowerBatteryVehicle
                + ", speedLimit=" + speedLimit
                + ", gearPosition=" + Arrays.toString(gearPosition)
                + ", otaTips=" + otaTips
                + '}';
    }
}
