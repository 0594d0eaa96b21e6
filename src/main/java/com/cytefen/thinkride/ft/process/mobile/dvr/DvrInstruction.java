/*
 * Parcelable command sent to the dash-cam side, where act selects the instruction and the other
 * fields carry that instruction's arguments. The three constructors match the shapes DvrWrapper
 * sends: act alone, act with a status, or act with device and launch parameters. Fields left unset
 * keep their Java defaults (0, false or null). The parcel layout is a fixed sequence of eleven
 * values that the Parcel constructor reads back in the same order.
 */
package com.cytefen.thinkride.ft.process.mobile.dvr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所有安装dash-cam手机端<->dash-cam穿透指令
 */

public class DvrInstruction implements Parcelable {
    private int act; // dash-cam所需要执行的指令
    /**
     * Set through the two-argument constructor; DvrWrapper uses it for the mirror status (act 5)
     * and the record status (act 4).
     */
    private int status;
    private String mac;  // 用户当前锁定的设备
    private String tuc;
    /**
     * startType, lockSupport and defaultTab are filled only by the six-argument constructor.
     */
    private int startType;
    private boolean lockSupport;
    private int defaultTab;
    /**
     * Set through its setter; DvrWrapper sends it with act 6.
     */
    private int circulatePeriod;

    /**
     * DvrWrapper sets this to 1 on the act 8 instruction.
     */
    private int result;
    /**
     * No constructor fills wifiName or wifiPassword; they are set only through their setters.
     */
    private String wifiName;
    private String wifiPassword;

    public int getAct() {
        return act;
    }

    public int getCirculatePeriod() {
        return circulatePeriod;
    }

    public int getDefaultTab() {
        return defaultTab;
    }

    public String getMac() {
        return mac;
    }

    public int getResult() {
        return result;
    }

    public int getStartType() {
        return startType;
    }

    public int getStatus() {
        return status;
    }

    public String getTuc() {
        return tuc;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public boolean isLockSupport() {
        return lockSupport;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setCirculatePeriod(int circulatePeriod) {
        this.circulatePeriod = circulatePeriod;
    }

    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
    }

    public void setLockSupport(boolean lockSupport) {
        this.lockSupport = lockSupport;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public DvrInstruction(int act) {
        this.act = act;
    }

    public DvrInstruction(int act, int status) {
        this.act = act;
        this.status = status;
    }

    /**
     * Used for acts -1, 9 and 10 in DvrWrapper; status, circulatePeriod, result and the wifi
     * fields stay at their defaults.
     */
    public DvrInstruction(int act, String mac, String tuc, int startType, boolean lockSupport, int defaultTab) {
        this.act = act;
        this.mac = mac;
        this.tuc = tuc;
        this.startType = startType;
        this.lockSupport = lockSupport;
        this.defaultTab = defaultTab;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format, and the Parcel constructor below depends on it.
        dest.writeInt(this.act);
        dest.writeInt(this.status);
        dest.writeString(this.mac);
        dest.writeString(this.tuc);
        dest.writeInt(this.startType);
        // The boolean is written as 1 or 0; on reading, only 1 becomes true and any other int
        // becomes false.
        dest.writeInt(this.lockSupport? 1:0);
        dest.writeInt(this.defaultTab);
        dest.writeInt(this.circulatePeriod);
        dest.writeInt(this.result);
        dest.writeString(this.wifiName);
        dest.writeString(this.wifiPassword);
    }

    /**
     * Must mirror writeToParcel value for value; one missing or extra read would shift every later
     * field.
     */
    public DvrInstruction(Parcel in) {
        this.act = in.readInt();
        this.status = in.readInt();
        this.mac = in.readString();
        this.tuc = in.readString();
        this.startType = in.readInt();
        this.lockSupport = in.readInt()==1;
        this.defaultTab = in.readInt();
        this.circulatePeriod = in.readInt();
        this.result = in.readInt();
        this.wifiName = in.readString();
        this.wifiPassword = in.readString();
    }

    /**
     * Used by Parcel and binder code to rebuild an instruction; newArray only allocates an empty
     * typed array.
     */
    public static final Creator<DvrInstruction> CREATOR = new Creator<DvrInstruction>() {
        @Override
        public DvrInstruction createFromParcel(Parcel source) {
            return new DvrInstruction(source);
        }

        @Override
        public DvrInstruction[] newArray(int size) {
            return new DvrInstruction[size];
        }
    };
}
