/*
 * Gson maps status_code, message and data onto the fields, and getMsg returns message. A reply
 * without data leaves getData null, so callers must check it before reading samples.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the navigation icon sample request (api/sample/list).
 */
public class NaviIconSampleResponse {
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private NaviIconSampleData data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return message;
    }

    public NaviIconSampleData getData() {
        return data;
    }
}
