package unnamed;

import com.cytefen.thinkride.manager.PreferencesManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.map.common.constant.CarType;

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

    /** How the last route was calculated (1: by the app). */
    transient int calcMode;
    /** The last mocked location (AMapNavigation.setMockLocation). */
    transient LocationInfo locationInfo;

    /** The navigation settings (route preferences and vehicle) as the settings screens store them. */
    public CarType getCarType() {
        return PreferencesManager.getCarType();
    }

    public boolean isRecommendPreferred() {
        return PreferencesManager.getRecommend();
    }

    public boolean isHighwayPreferred() {
        return PreferencesManager.getHighSpeedPriority();
    }

    public boolean isAvoidHighway() {
        return PreferencesManager.getNoHighWay();
    }

    public boolean isAvoidCost() {
        return PreferencesManager.getLessCharge();
    }

    public boolean isDefaultRoute() {
        return PreferencesManager.getFastest();
    }

    public boolean isAvoidCongestion() {
        return PreferencesManager.getAvoidCongestion();
    }

    public int getCalcMode() {
        return calcMode;
    }

    public void setCalcMode(int calcMode) {
        this.calcMode = calcMode;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    /** The text spoken when the weather is rain or snow. */
    public String getWeatherVoiceText() {
        return StringResUtil.getString(R.string.navi_weather_voice);
    }

    public Account getAccount() {
        return Account.INSTANCE;
    }

    /**
     * The motorcycle navigation account: it is open only when the navigation licence is granted
     * (AmapLicenseManager). Without it, motorcycle routes are calculated as car routes.
     */
    public static final class Account {

        static final Account INSTANCE = new Account();

        public boolean isSignedIn() {
            return AmapLicenseManager.getInstance().isAuthorized();
        }

        public boolean isSpecial() {
            return !isSignedIn();
        }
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
