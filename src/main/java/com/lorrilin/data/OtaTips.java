/*
 * Holds one Tip per upgrade check or stage, which Gson fills from the "tips" object inside an
 * OtaUpgradeCondition. Each field maps to the JSON key named in its annotation. A key absent from
 * the JSON leaves its field null.
 */
package com.lorrilin.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtaTips implements Serializable {

    /**
     * Gson binds by the annotated names, so renaming a field keeps its JSON key, but editing an
     * annotation changes which key is read.
     */
    @SerializedName("gear")
    private Tip gear;        //挡位

    @SerializedName("speed")
    private Tip speed;        //车速

    @SerializedName("battery")
    private Tip battery;        //电压

    @SerializedName("autoPowerOff")
    private Tip autoPowerOff;    //系统将自动关机

    @SerializedName("safeReminder")
    private Tip safeReminder;        //安全提醒

    @SerializedName("systemMcuTransfer")
    private Tip systemMcuTransfer;   //系统升级完成MCU开始传输数据

    @SerializedName("bluetoothTransfer")
    private Tip bluetoothTransfer;   //仪表蓝牙部分开始传输数据

    /**
     * Each getter below can return null when the JSON had no matching key, so callers should check
     * before reading the Tip's title or text.
     */
    public Tip getAutoPowerOff() {
        return autoPowerOff;
    }

    public Tip getBattery() {
        return battery;
    }

    public Tip getBluetoothTransfer() {
        return bluetoothTransfer;
    }

    public Tip getGear() {
        return gear;
    }

    public Tip getSafeReminder() {
        return safeReminder;
    }

    public Tip getSpeed() {
        return speed;
    }

    public Tip getSystemMcuTransfer() {
        return systemMcuTransfer;
    }

    /**
     * Setters replace the Tip reference and do not copy it, so later changes to the passed Tip
     * show through this object.
     */
    public void setAutoPowerOff(Tip autoPowerOff) {
        this.autoPowerOff = autoPowerOff;
    }

    public void setBattery(Tip battery) {
        this.battery = battery;
    }

    public void setBluetoothTransfer(Tip bluetoothTransfer) {
        this.bluetoothTransfer = bluetoothTransfer;
    }

    public void setGear(Tip gear) {
        this.gear = gear;
    }

    public void setSafeReminder(Tip safeReminder) {
        this.safeReminder = safeReminder;
    }

    public void setSpeed(Tip speed) {
        this.speed = speed;
    }

    public void setSystemMcuTransfer(Tip systemMcuTransfer) {
        this.systemMcuTransfer = systemMcuTransfer;
    }

    @Override
    public String toString() {
        // Each Tip is printed through Tip.toString, and a missing tip prints as null.
        return "OtaTips{" + "gear=" + gear + ", speed=" + speed + ", battery=" + battery + ", autoPowerOff="
                + autoPowerOff + ", safeReminder=" + safeReminder + ", systemMcuTransfer=" + systemMcuTransfer
                + ", bluetoothTransfer=" + bluetoothTransfer + '}';
    }
}
