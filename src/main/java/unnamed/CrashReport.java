/*
 * Value object built once with every field. Only appId and userId can change afterwards, through
 * their setters; the rest are final. The log folder is derived from the cache directory in the
 * constructor.
 */
package unnamed;

import android.content.Context;

/**
 * Who and what the analytics logs are about, and where they go: the upload URL, the app id and
 * version, the user, the phone model and system version, and the firm code sent with each upload.
 */
public class CrashReport {

    private final Context context;
    private final String logPath;
    private final String uploadUrl;
    /**
     * Not final: setAppId may replace the value after construction, and getBuild returns the
     * current value.
     */
    private String appId;
    private final String appVersion;
    /**
     * Not final: setUserId may replace it, for example after the user logs in, and getUserId then
     * returns the new id.
     */
    private String userId;
    private final String model;
    private final String systemVersion;
    private final String firmCode;

    public CrashReport(Context context, String cacheDir, String uploadUrl, String appId, String appVersion,
                       String userId, String model, String systemVersion, String firmCode) {
        this.context = context;
        // Logs live in an "analytics" folder under the given cache directory, so "/data/cache"
        // gives "/data/cache/analytics".
        this.logPath = cacheDir + "/analytics";
        this.uploadUrl = uploadUrl;
        this.appId = appId;
        this.appVersion = appVersion;
        this.userId = userId;
        this.model = model;
        this.systemVersion = systemVersion;
        this.firmCode = firmCode;
    }

    public Context getContext() {
        return context;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /** The app build the logs come from (its app id). */
    public String getBuild() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModel() {
        return model;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getFirmCode() {
        return firmCode;
    }
}
