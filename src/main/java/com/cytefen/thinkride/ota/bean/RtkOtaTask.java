/*
 * Serializable record of one upgrade job. The constructor fills the type codes, the task name, and
 * two package files (td and ini), each with a path, name, size and MD5 string. Setters later add
 * image and user-data paths, status and version parts. getSysVersion joins three of those version
 * parts. compareTo orders tasks by type, descending.
 */
package com.cytefen.thinkride.ota.bean;

import java.io.Serializable;

/**
 * RTK 升级对象
 */
public class RtkOtaTask implements Serializable, Comparable<RtkOtaTask> {
    /**
     * Not set by the constructor; stays 0 until setStartTime is called.
     */
    private long startTime;
    /**
     * 生态类型
     */
    private int ecologyType;
    /**
     * 固件类型
     */
    private int type;
    /**
     * 固件包name
     */
    private String task;
    /**
     * The td package: a path, a file name, a size in bytes as a long, and an MD5 string that this
     * class only stores.
     */
    private String tdFile;
    private String tdFileName;
    private long tdFilesSize;
    private String tdMd5;
    /**
     * The ini package, described by the same four values as the td package.
     */
    private String iniFile;
    private String iniFileName;
    private long iniFilesSize;
    private String iniMd5;
    private String imageFilePath;
    private String userDataFilePath;
    /**
     * This field and the ones below are absent from the constructor, so they start as null or 0
     * until their setters run.
     */
    private String carUpdateFile;
    /**
     * 车机升级状态
     */
    private int carUpdateStatus;
    /**
     * 蓝牙升级版本号
     */
    private String btVersion;
    /**
     * Plain ints with no defined range here; 0 until set.
     */
    private int extractHandler;
    private int upgradeTask;
    /**
     * 固件版本信息
     */
    private String compatibleCode;
    /**
     * Joined with compatibleCode and upgradeVer by getSysVersion.
     */
    private String buildDate;
    private String upgradeVer;
    private String mcuVersion;

    /**
     * Only the type codes, the task name and the two package descriptions are required up front.
     * Timing, paths, status and version fields default to 0 or null.
     */
    public RtkOtaTask(int ecologyType, int type, String task, String tdFile, String tdFileName, long tdFilesSize, String tdMd5, String iniFile, String iniFileName, long iniFilesSize, String iniMd5) {
        this.ecologyType = ecologyType;
        this.type = type;
        this.task = task;
        this.tdFile = tdFile;
        this.tdFileName = tdFileName;
        this.tdFilesSize = tdFilesSize;
        this.tdMd5 = tdMd5;
        this.iniFile = iniFile;
        this.iniFileName = iniFileName;
        this.iniFilesSize = iniFilesSize;
        this.iniMd5 = iniMd5;
    }

    public String getBtVersion() {
        return btVersion;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public String getCarUpdateFile() {
        return carUpdateFile;
    }

    public int getCarUpdateStatus() {
        return carUpdateStatus;
    }

    public String getCompatibleCode() {
        return compatibleCode;
    }

    public int getEcologyType() {
        return ecologyType;
    }

    public int getExtractHandler() {
        return extractHandler;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getIniFile() {
        return iniFile;
    }

    public String getIniFileName() {
        return iniFileName;
    }

    public long getIniFilesSize() {
        return iniFilesSize;
    }

    public String getIniMd5() {
        return iniMd5;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Example: compatibleCode "A", buildDate "B" and upgradeVer "C" give "A_B_C". For a fresh
     * task, String.format writes each unset part as "null", giving "null_null_null".
     */
    public String getSysVersion() {
        return String.format("%s_%s_%s", compatibleCode, buildDate, upgradeVer);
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

    public long getTdFilesSize() {
        return tdFilesSize;
    }

    public String getTdMd5() {
        return tdMd5;
    }

    public int getType() {
        return type;
    }

    public int getUpgradeTask() {
        return upgradeTask;
    }

    public String getUpgradeVer() {
        return upgradeVer;
    }

    public String getUserDataFilePath() {
        return userDataFilePath;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public void setCarUpdateFile(String carUpdateFile) {
        this.carUpdateFile = carUpdateFile;
    }

    public void setCarUpdateStatus(int carUpdateStatus) {
        this.carUpdateStatus = carUpdateStatus;
    }

    public void setCompatibleCode(String compatibleCode) {
        this.compatibleCode = compatibleCode;
    }

    public void setEcologyType(int ecologyType) {
        this.ecologyType = ecologyType;
    }

    public void setExtractHandler(int extractHandler) {
        this.extractHandler = extractHandler;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setIniFile(String iniFile) {
        this.iniFile = iniFile;
    }

    public void setIniFileName(String iniFileName) {
        this.iniFileName = iniFileName;
    }

    public void setIniFilesSize(long iniFilesSize) {
        this.iniFilesSize = iniFilesSize;
    }

    public void setIniMd5(String iniMd5) {
        this.iniMd5 = iniMd5;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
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

    public void setTdFilesSize(long tdFilesSize) {
        this.tdFilesSize = tdFilesSize;
    }

    public void setTdMd5(String tdMd5) {
        this.tdMd5 = tdMd5;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpgradeTask(int upgradeTask) {
        this.upgradeTask = upgradeTask;
    }

    public void setUpgradeVer(String upgradeVer) {
        this.upgradeVer = upgradeVer;
    }

    public void setUserDataFilePath(String userDataFilePath) {
        this.userDataFilePath = userDataFilePath;
    }

    @Override
    public String toString() {
        // Lists every field, including unset ones, which print as null or 0.
        return "RtkOtaTask{" +
                "startTime=" + startTime +
                ", ecologyType=" + ecologyType +
                ", type=" + type +
                ", task='" + task + '\'' +
                ", tdFile='" + tdFile + '\'' +
                ", tdFileName='" + tdFileName + '\'' +
                ", tdFilesSize=" + tdFilesSize +
                ", tdMd5='" + tdMd5 + '\'' +
                ", iniFile='" + iniFile + '\'' +
                ", iniFileName='" + iniFileName + '\'' +
                ", iniFilesSize=" + iniFilesSize +
                ", iniMd5='" + iniMd5 + '\'' +
                ", imageFilePath='" + imageFilePath + '\'' +
                ", userDataFilePath='" + userDataFilePath + '\'' +
                ", carUpdateFile='" + carUpdateFile + '\'' +
                ", carUpdateStatus=" + carUpdateStatus +
                ", mcuVersion='" + mcuVersion + '\'' +
                ", btVersion='" + btVersion + '\'' +
                ", compatibleCode='" + compatibleCode + '\'' +
                ", extractHandler=" + extractHandler +
                ", upgradeTask=" + upgradeTask +
                ", buildDate='" + buildDate + '\'' +
                ", upgradeVer='" + upgradeVer + '\'' +
                '}';
    }

    @Override
    public int compareTo(RtkOtaTask o) {
        // Descending by type. For types 1 and 3, comparing 1 against 3 returns 2, so sorting
        // places 3 first. Tasks of equal type compare as 0 and keep their relative order under a
        // stable sort.
        return o.type - this.type;
    }
}
