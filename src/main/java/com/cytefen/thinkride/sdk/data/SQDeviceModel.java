/*
 * Plain holder for one device's identifier, name, id, MAC, theme, MCU and system versions,
 * capability flags, and Bluetooth and WiFi connection states, marked @NotProguard. setDeviceId is
 * the only setter with a side effect: it stamps updateTime, so getUpdateTime tells when the id was
 * last set. WiFi support starts as true; the other flags start false, and both connection states
 * start at 0, which is SQStatusConnect.NONE.
 */
package com.cytefen.thinkride.sdk.data;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.cytefen.thinkride.sdk.code.SQStatusConnect;

@NotProguard
public class SQDeviceModel {
    private String deviceTuc;
    private String deviceName;
    private long deviceId;
    private String deviceMac;
    private String themeVersion;
    private String mcuVersion;
    private String sysVersion;
    /**
     * 是否为小系统设备
     */
    private boolean isSmallSystem;
    /**
     * 支持行车视频 默认false
     */
    private boolean supportDvrVideo;
    /**
     * Meant to hold an SQStatusConnect value; the annotation documents this, but the setter
     * accepts any int.
     */
    private @SQStatusConnect
    int statusBluetooth;
    private @SQStatusConnect
    int statusWifi;

    /**
     * 是否支持WiFi功能
     */
    private boolean supportWifiFun = true;

    /**
     * 设置 deviceId 时记录的时间
     */
    private long updateTime;

    public String getDeviceTuc() {
        return deviceTuc;
    }

    public void setDeviceTuc(String deviceTuc) {
        this.deviceTuc = deviceTuc;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        // Milliseconds since the epoch. Only this setter writes updateTime, and it writes it even
        // when the id is unchanged.
        this.updateTime = System.currentTimeMillis();
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * Zero until setDeviceId is first called.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public String getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
    }

    public boolean isSmallSystem() {
        return isSmallSystem;
    }

    public void setSmallSystem(boolean smallSystem) {
        isSmallSystem = smallSystem;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public @SQStatusConnect
    int getStatusBluetooth() {
        return statusBluetooth;
    }

    public void setStatusBluetooth(@SQStatusConnect int statusBluetooth) {
        this.statusBluetooth = statusBluetooth;
    }

    public @SQStatusConnect
    int getStatusWifi() {
        return statusWifi;
    }

    public void setStatusWifi(@SQStatusConnect int statusWifi) {
        this.statusWifi = statusWifi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public boolean isSupportWifiFun() {
        return supportWifiFun;
    }

    public void setSupportWifiFun(boolean supportWifiFun) {
        this.supportWifiFun = supportWifiFun;
    }

    public boolean isSupportDvrVideo() {
        return supportDvrVideo;
    }

    public void setSupportDvrVideo(boolean supportDvrVideo) {
        this.supportDvrVideo = supportDvrVideo;
    }
}
