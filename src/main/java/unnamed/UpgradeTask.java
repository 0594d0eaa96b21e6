/*
 * Holds the server fields of one task and derives the local file paths from them. The transfer
 * fields are transient, so a deserialized copy comes back with a null folder, a zero start time
 * and both flags false. Two pairs of getters return the same file-name fields.
 */
package unnamed;

import java.io.Serializable;

/**
 * A wallpaper (or small-system) package task from the server: its id and task number, the unit it
 * is for, where to download it, the package and config file names, and the transfer state kept
 * while it is sent to the unit.
 */
public class UpgradeTask implements Serializable {
    private String taskId;
    private String taskNum;
    private String tuc;
    private String url;
    private String pkgFileName;
    private String configFileName;
    /**
     * dirPath must be set before any path getter is called. A null dirPath makes the folder path
     * resolve against the process's working directory.
     */
    private transient String dirPath;
    private transient long startTime;
    private transient boolean stopped;
    private transient boolean pendingFiles;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public String getTuc() {
        return tuc;
    }

    public String getUrl() {
        return url;
    }

    public String getPkgFileName() {
        return pkgFileName;
    }

    public String getPackageFileName() {
        return pkgFileName;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public String getIniFileName() {
        return configFileName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean hasPendingFiles() {
        return pendingFiles;
    }

    public void setPendingFiles(boolean pendingFiles) {
        this.pendingFiles = pendingFiles;
    }

    private String version;
    private String wallpaperCode;
    private String configUrl;
    private String configMd5;
    private long configSize;
    private String packageUrl;
    private String packageMd5;
    private long packageSize;

    /** The task's wallpaper, also the name of the folder its files end up in (WallpaperInfo.getStoragePath). */
    public String getId() {
        return wallpaperCode;
    }

    public String getVersion() {
        return version;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getConfigMd5() {
        return configMd5;
    }

    public long getConfigSize() {
        return configSize;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public long getPackageSize() {
        return packageSize;
    }

    /** The folder of the downloaded files: the wallpaper's under dirPath. */
    public String getFolderPath() {
        // E.g. dirPath /sdcard/t and wallpaper code w1 give /sdcard/t/w1. String.valueOf turns a
        // missing code into the text "null" as the folder name.
        return new java.io.File(dirPath, String.valueOf(getId())).getAbsolutePath();
    }

    public String getConfigPath() {
        // The config file sits inside the task folder, e.g. /sdcard/t/w1/c.ini for the name c.ini;
        // a null name becomes the text "null".
        return new java.io.File(getFolderPath(), String.valueOf(configFileName)).getAbsolutePath();
    }

    public String getPackagePath() {
        // Same layout, for the package file.
        return new java.io.File(getFolderPath(), String.valueOf(pkgFileName)).getAbsolutePath();
    }
}
