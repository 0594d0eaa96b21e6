/*
 * Mutable serializable record of a screen device, identified by MAC address. It can link to a
 * meter DeviceInfo and an ecology DeviceInfo and holds battery, language, a scene id list and a
 * play status. upgradeDone stamps the current elapsed-realtime clock, and upgradeEnabled then
 * blocks another upgrade until more than 40 seconds have passed. isAssociated tests a MAC against
 * either linked device, while isAssociatedMeter tests only the meter.
 */
package com.lorrilin.flexiblescreen.entity;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import unnamed.DeviceInfo;

public class FlexScreenDevice implements Serializable {
    public static final String TAG = "FlexScreenDevice";

    public long id;
    public String mac;
    public String tuc;
    public DeviceInfo meterDevice;
    public DeviceInfo ecologyDevice;
    public int battery;
    /**
     * Starts at -1, so an unset language differs from Java's default of 0.
     */
    public int language = -1;
    /**
     * Milliseconds from SystemClock.elapsedRealtime(), counted since boot, not wall-clock time. A
     * value of 0 means no upgrade has been recorded.
     */
    public long installTime;
    public List<Integer> sceneList;
    /**
     * Also starts at -1 rather than 0.
     */
    public int customPlayStatus = -1;

    public FlexScreenDevice(String mac) {
        this.mac = mac;
    }

    public long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getTuc() {
        return tuc;
    }

    public DeviceInfo getMeterDevice() {
        return meterDevice;
    }

    public DeviceInfo getEcologyDevice() {
        return ecologyDevice;
    }

    public int getBattery() {
        return battery;
    }

    public int getLanguage() {
        return language;
    }

    public long getInstallTime() {
        return installTime;
    }

    public List<Integer> getSceneList() {
        return sceneList;
    }

    public int getCustomPlayStatus() {
        return customPlayStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public void setMeterDevice(DeviceInfo meterDevice) {
        this.meterDevice = meterDevice;
    }

    public void setEcologyDevice(DeviceInfo ecologyDevice) {
        this.ecologyDevice = ecologyDevice;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setSceneList(List<Integer> sceneList) {
        this.sceneList = sceneList;
    }

    public void setCustomPlayStatus(int customPlayStatus) {
        this.customPlayStatus = customPlayStatus;
    }

    public void upgradeDone() {
        this.installTime = SystemClock.elapsedRealtime();
    }

    /**
     * Example: with installTime 100000, a clock of 130000 gives 30000, which is not above 40000,
     * so the result is false. A clock of 140001 gives true. A difference of exactly 40000 is
     * false. A stamp taken before a reboot can exceed the restarted clock, which makes the
     * difference negative and the result false.
     */
    public boolean upgradeEnabled() {
        if (installTime == 0) {
            return true;
        }

        return SystemClock.elapsedRealtime() - installTime > 40000;
    }

    /**
     * Checks the meter first and then the ecology device. Objects.equals treats two nulls as
     * equal, so a null mac matches a linked device whose getMac() returns null.
     */
    public boolean isAssociated(String mac) {
        if (meterDevice != null && Objects.equals(meterDevice.getMac(), mac)) {
            return true;
        }

        return ecologyDevice != null && Objects.equals(ecologyDevice.getMac(), mac);
    }

    /**
     * Same test as the first half of isAssociated, limited to the meter device.
     */
    public boolean isAssociatedMeter(String mac) {
        return meterDevice != null && Objects.equals(meterDevice.getMac(), mac);
    }

    @Override
    public String toString() {
        return "FlexScreenDevice{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", tuc='" + tuc + '\'' +
                ", meterDevice=" + meterDevice +
                ", ecologyDevice=" + ecologyDevice +
                ", battery=" + battery +
                ", language=" + language +
                ", installTime=" + installTime +
                ", sceneList=" + sceneList +
                ", customPlayStatus=" + customPlayStatus +
                '}';
    }
}
