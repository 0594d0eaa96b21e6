package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NaviConfig {
    @SerializedName("screenType")
    @Expose
    String screenType;
    @SerializedName("mapStyle")
    @Expose
    int mapStyle = 1;
    @SerializedName("mapLevel")
    @Expose
    int mapLevel;

    /**
     * This shared instance is mutable through its setters, so changing it affects every user of
     * DEFAULT.
     */
    public static NaviConfig DEFAULT = new NaviConfig();

    public int getMapLevel() {
        return mapLevel;
    }

    public int getMapStyle() {
        return mapStyle;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setMapLevel(int mapLevel) {
        this.mapLevel = mapLevel;
    }

    public void setMapStyle(int mapStyle) {
        this.mapStyle = mapStyle;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    @Override
    public String toString() {
        return "NaviConfig{" +
                "screenType='" + screenType + '\'' +
                ", mapStyle=" + mapStyle +
                ", mapLevel=" + mapLevel +
                '}';
    }
}
