/*
 * Holds the server's answer about whether an update is pending: the target version, its file size,
 * a timeout, texts to show, force-update flags and the update type, all mapped by Gson. The flags
 * are plain ints, and nothing here derives one field from another.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TBoxOtaHasTaskBean implements Serializable {

    /**
     * 是否需要OTA更新
     */
    @SerializedName("has_update")
    private int hasUpdate;
    /**
     * Free text from the message key, null if absent. warn below is a second, separate string.
     */
    @SerializedName("message")
    private String message;
    /**
     * 升级的版本号
     */
    @SerializedName("end_version")
    private String endVersion;
    /**
     * OTA超时时间
     */
    @SerializedName("timeout")
    private String timeout;
    @SerializedName("warn")
    private String warn;
    /**
     * 升级版本文件大小
     */
    @SerializedName("end_version_file_size")
    private int endVersionFileSize;
    /**
     * 是否强制更新
     */
    @SerializedName("force_update")
    private int forceUpdate;
    /**
     * 是否APP强制更新
     */
    @SerializedName("app_force_update")
    private int appForceUpdate;
    /***
     * 升级包升级类型
     */
    @SerializedName("type")
    private int type;

    public int getAppForceUpdate() {
        return appForceUpdate;
    }

    public String getEndVersion() {
        return endVersion;
    }

    /**
     * An int, so file sizes above 2147483647 bytes cannot be represented.
     */
    public int getEndVersionFileSize() {
        return endVersionFileSize;
    }

    /**
     * forceUpdate and appForceUpdate are independent ints; neither is derived from the other or
     * from hasUpdate.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getHasUpdate() {
        return hasUpdate;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The timeout arrives as a string, so callers must parse it before using it as a number.
     */
    public String getTimeout() {
        return timeout;
    }

    public int getType() {
        return type;
    }

    public String getWarn() {
        return warn;
    }

    public void setAppForceUpdate(int appForceUpdate) {
        this.appForceUpdate = appForceUpdate;
    }

    public void setEndVersion(String endVersion) {
        this.endVersion = endVersion;
    }

    public void setEndVersionFileSize(int endVersionFileSize) {
        this.endVersionFileSize = endVersionFileSize;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }
}
