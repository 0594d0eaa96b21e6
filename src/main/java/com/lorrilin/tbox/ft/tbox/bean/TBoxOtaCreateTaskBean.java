/*
 * Describes an update job as two file entries, each with an address, name, byte size and MD5
 * string, plus a task description and an update type, all mapped by Gson. The bean only stores
 * these values. It does not download files, compute or compare checksums, or check that sizes
 * match, so any verification must be done by callers.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe:T-Box OTA请求更新信息
 */

public class TBoxOtaCreateTaskBean implements Serializable {

    /**
     * 升级包文件 md5
     */
    @SerializedName("td_md5")
    private String tdMd5;
    /**
     * 文件大小，字节数
     */
    @SerializedName("td_filesize")
    private int tdFilesize;
    /**
     * 升级包文件名
     */
    @SerializedName("td_file_name")
    private String tdFileName;
    /**
     * 升级包文件地址
     */
    @SerializedName("td_file")
    private String tdFile;
    /**
     * ini文件 md5
     */
    @SerializedName("ini_md5")
    private String iniMd5;
    /**
     * ini文件大小，字节数
     */
    @SerializedName("ini_filesize")
    private int iniFilesize;
    /**
     * ini文件地址
     */
    @SerializedName("ini_file")
    private String iniFile;
    /**
     * ini文件名
     */
    @SerializedName("ini_file_name")
    private String iniFileName;
    /**
     * 升级包请求升级信息description
     */
    @SerializedName("task")
    private String task;
    /**
     * 升级类型
     */
    @SerializedName("type")
    private int type;

    public String getIniFile() {
        return iniFile;
    }

    public String getIniFileName() {
        return iniFileName;
    }

    public int getIniFilesize() {
        return iniFilesize;
    }

    /**
     * Returned as received, with its letter case unchanged.
     */
    public String getIniMd5() {
        return iniMd5;
    }

    public String getTask() {
        return task;
    }

    public String getTdFile() {
        return tdFile;
    }

    public String getTdFileName() {
        return tdFileName;
    }

    /**
     * Sizes are ints, so the largest size this bean can hold is 2147483647 bytes; a larger number
     * in the JSON fails to parse.
     */
    public int getTdFilesize() {
        return tdFilesize;
    }

    public String getTdMd5() {
        return tdMd5;
    }

    /**
     * The allowed update types are not listed here; the int passes through unchecked.
     */
    public int getType() {
        return type;
    }

    public void setIniFile(String iniFile) {
        this.iniFile = iniFile;
    }

    public void setIniFileName(String iniFileName) {
        this.iniFileName = iniFileName;
    }

    public void setIniFilesize(int iniFilesize) {
        this.iniFilesize = iniFilesize;
    }

    public void setIniMd5(String iniMd5) {
        this.iniMd5 = iniMd5;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTdFile(String tdFile) {
        this.tdFile = tdFile;
    }

    public void setTdFileName(String tdFileName) {
        this.tdFileName = tdFileName;
    }

    public void setTdFilesize(int tdFilesize) {
        this.tdFilesize = tdFilesize;
    }

    public void setTdMd5(String tdMd5) {
        this.tdMd5 = tdMd5;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setType(int type) {
        this.type = type;
    }
}
