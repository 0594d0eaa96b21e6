/*
 * Holds the Gson-mapped reply of the global settings request; Gson fills the three private fields
 * by reflection from the JSON keys named in @SerializedName, and nothing else sets them.
 */
package unnamed;

import com.cytefen.thinkride.ft.home.GlobalSettings;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of the global settings request (api/config): its status and the settings.
 */
public class GlobalSettingsResponse {
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private GlobalSettings data;

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the message field under a shorter name.
     */
    public String getMsg() {
        return message;
    }

    public GlobalSettings getData() {
        return data;
    }
}
