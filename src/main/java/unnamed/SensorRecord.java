/*
 * Gson model of one sensor record; every field is exposed and mapped to its JSON key, with
 * create_time and id renamed to Java-style fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SensorRecord {
    @Expose
    @SerializedName("pressure")
    private float pressure;

    @Expose
    @SerializedName("temperature")
    private int temperature;

    /**
     * Read only through isTypeOne, which is true for exactly 1.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("create_time")
    private String createTime;

    @Expose
    @SerializedName("id")
    private long recordId;

    public String getCreateTime() {
        return createTime;
    }

    public float getPressure() {
        return pressure;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isTypeOne() {
        return type == 1;
    }
}
