/*
 * A Gson model of the whole reply. items is null when the data key is absent, so callers must
 * check it. statusCode defaults to 0 when its key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of api/get_tire_thresholds: the envelope's status code and the thresholds. */
public class TireThresholdResponse {
    @SerializedName("status_code")
    public int statusCode;
    @SerializedName("data")
    public List<TireThresholdItem> items;

    public int getStatusCode() {
        return statusCode;
    }

    public List<TireThresholdItem> getItems() {
        return items;
    }
}
