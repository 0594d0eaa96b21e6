/*
 * Holds a server reply that Gson fills from the keys code, message, status_code, server_time and
 * data, with every field marked @Expose so Gson setups limited to exposed fields still map them.
 * The getters return the fields unchanged, getHttpStatus and getMsg are second names for two of
 * them, and getItems reaches through data to its list.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnorex.thinkride.util.LogWrapper;

import java.util.List;

@Deprecated
public class ApiResponse {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status_code")
    private int statusCode;
    @Expose
    @SerializedName("server_time")
    private long serverTime;
    @Expose
    @SerializedName("data")
    private UserDeviceInfo data;

    public int getCode() {
        return code;
    }

    public UserDeviceInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                ", statusCode=" + statusCode +
                ", serverTime=" + serverTime +
                ", data=" + data +
                '}';
    }

    /** The list that the data carries, e.g. the paired tyre sensors. */
    public List<TireScanItem> getItems() {
        // Returns null instead of throwing when the reply carried no data object.
        return data == null ? null : data.getItems();
    }

    /** Another name of getStatusCode. */
    public int getHttpStatus() {
        return statusCode;
    }

    /** Another name of getMessage. */
    public String getMsg() {
        return message;
    }

    /** Logs the server's answer to an uploaded log line. */
    public void process() {
        // Logs at error level under the tag ApiResponse, so code 200 with message ok is written as
        // "200 ok".
        LogWrapper.e("ApiResponse", code + " " + message);
    }
}
