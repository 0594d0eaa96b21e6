/*
 * Gson model of a server-created upgrade task. The fields map from snake_case JSON names, and
 * several getters are second names for the same field (getId and getTaskId; getIniFileName and
 * getConfigFileName; getPackageFileName and getPkgFileName). success is not filled from a
 * SerializedName: it starts true and is set through setSuccess, and isConnected() returns it.
 * getSizeText shows size in MB, and toString prints the key fields for logs.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * An upgrade task the server creates for a theme: the files the device is to receive (the theme's
 * config file and its package), where they are downloaded from, and the space they need on the
 * device. The server answers 64014 when the device is not connected; the task then reports
 * isConnected() false.
 */
public class OtaUpgradeTask {

    @SerializedName("task_id")
    private String taskId;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("tuc")
    private String tuc;
    @SerializedName("ini_file_name")
    private String iniFileName;
    @SerializedName("package_file_name")
    private String packageFileName;
    @SerializedName("size")
    private long size;
    @SerializedName("required_space")
    private long requiredSpace;
    @SerializedName("required_total_space")
    private long requiredTotalSpace;

    /**
     * Starts true; setSuccess(false) marks the task as not connected.
     */
    private boolean success = true;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isConnected() {
        return success;
    }

    public String getId() {
        return taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTuc() {
        return tuc;
    }

    public String getIniFileName() {
        return iniFileName;
    }

    public String getConfigFileName() {
        return iniFileName;
    }

    public String getPackageFileName() {
        return packageFileName;
    }

    public String getPkgFileName() {
        return packageFileName;
    }

    public long getRequiredSpace() {
        return requiredSpace;
    }

    public long getRequiredTotalSpace() {
        return requiredTotalSpace;
    }

    /** The download size in MB with one decimal, e.g. "12.5MB". */
    public String getSizeText() {
        // Bytes are divided by 1024 twice; for example, 13107200 gives "12.5MB". Locale.US keeps
        // the decimal point a dot whatever the device's language.
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    @Override
    public String toString() {
        // Prints success under the name "connected", the same value isConnected() returns.
        return "OtaUpgradeTask{taskId=" + taskId + ", tuc=" + tuc + ", iniFileName=" + iniFileName
                + ", packageFileName=" + packageFileName + ", size=" + size + ", connected=" + success + '}';
    }
}
