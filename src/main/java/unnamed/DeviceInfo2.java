/*
 * Holds one device record. Gson fills the annotated fields from the JSON keys given in
 * @SerializedName. The datetime, status and groupIndex fields carry no annotations and are set
 * through their setters or directly. Instances sort newest first by datetime. getGroupKey returns
 * the model, so devices that share a model string can be gathered into a group and numbered
 * through groupIndex.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.entity.mall.DeviceTheme;

import java.util.List;

public class DeviceInfo2 implements Comparable<DeviceInfo2>{

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("product_only_code")
    private String productOnlyCode;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("now_version_num")
    private  String nowVersionNum;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("themeversion")
    private String themeVersion;

    @Expose
    @SerializedName("theme")
    private List<DeviceTheme> themeList;

    /**
     * This is the sort key read by compareTo.
     */
    public long datetime;
    /**
     * The status stays 0 until setStatus is called.
     */
    public int status = 0;

    // Newer datetime sorts first.
    @Override
    public int compareTo(DeviceInfo2 o) {
        // The long difference is reduced to its sign, because a long can't be returned as an int.
        // For example, o.datetime 200 and datetime 100 give v = 100 and a result of 1, so this
        // instance sorts after o.
        long v = o.datetime - datetime;
        if (v > 0) {
            return 1;
        } else if (v == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    public String getCover() {
        return cover;
    }

    public void setStatus(int status){this.status = status;}

    public void setDatetime(long datetime){this.datetime = datetime;}

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // The two values are joined with no separator. For example, name "Ride" and model "X1"
        // give "RideX1", and a null part prints as "null".
        return name + model;
    }

    public int getStatus() {
        return status;
    }

    public List<DeviceTheme> getThemeList() {
        return themeList;
    }

    public String getThemeVersion() {
        return themeVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    /** Devices of one model form a group in the theme list; groupIndex numbers them in order. */
    public int groupIndex;

    /**
     * The model serves as the group key, so equal model strings fall into one group.
     */
    public String getGroupKey() {
        return model;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    @Override
    public String toString() {
        // This output leaves out status and groupIndex.
        return "MyDevice{" +
                "uuid='" + uuid + '\'' +
                ", datetime=" + datetime +
                ", productOnlyCode='" + productOnlyCode + '\'' +
                ", model='" + model + '\'' +
                ", nowVersionNum='" + nowVersionNum + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", version='" + version + '\'' +
                ", themeVersion='" + themeVersion + '\'' +
                ", themeList=" + themeList +
                '}';
    }
}
