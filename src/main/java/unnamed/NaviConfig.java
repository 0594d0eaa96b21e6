/*
 * Holds navigation display settings together with route state that lives only in memory. Only
 * screenType, mapStyle and mapLevel are non-transient and carry @Expose and @SerializedName, so
 * Gson reads and writes just those three keys. Gson skips the transient fields by default: car
 * type, route flags, calc mode, mocked location and account. A new instance, DEFAULT included,
 * starts with mapStyle 1, mapLevel 0, a null screenType, carType Car and a signed-out Account.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.map.common.constant.CarType;

public class NaviConfig {
    @SerializedName("screenType")
    @Expose
    String screenType;
    /**
     * Starts at 1, and because the class has a no-argument constructor, Gson keeps this value when
     * the JSON has no mapStyle key.
     */
    @SerializedName("mapStyle")
    @Expose
    int mapStyle = 1;
    @SerializedName("mapLevel")
    @Expose
    int mapLevel;

    /**
     * Shared instance holding the defaults above; its setters change it in place, so a change made
     * through DEFAULT is seen by every reader of it.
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

    /** The vehicle and route preferences of the navigation settings (AppEnvironment.getNaviConfig). */
    transient CarType carType = CarType.Car;
    /**
     * Together with carType, these six flags are written only through setRoutePreferences, which
     * replaces all seven at once.
     */
    transient boolean recommendPreferred;
    transient boolean highwayPreferred;
    transient boolean avoidHighway;
    transient boolean avoidCost;
    transient boolean defaultRoute;
    transient boolean avoidCongestion;
    /** How the last route was calculated (1: by the app). */
    transient int calcMode;
    /** The last mocked location (AMapNavigation.setMockLocation). */
    transient LocationInfo locationInfo;
    /**
     * Created with each instance, so getAccount returns an Account that starts signed out.
     */
    transient Account account = new Account();

    /**
     * There is no per-flag setter, so a caller changing one preference must pass the current
     * values of the others to keep them.
     */
    public void setRoutePreferences(CarType carType, boolean recommendPreferred, boolean highwayPreferred,
                                    boolean avoidHighway, boolean avoidCost, boolean defaultRoute,
                                    boolean avoidCongestion) {
        this.carType = carType;
        this.recommendPreferred = recommendPreferred;
        this.highwayPreferred = highwayPreferred;
        this.avoidHighway = avoidHighway;
        this.avoidCost = avoidCost;
        this.defaultRoute = defaultRoute;
        this.avoidCongestion = avoidCongestion;
    }

    public CarType getCarType() {
        return carType;
    }

    public boolean isRecommendPreferred() {
        return recommendPreferred;
    }

    public boolean isHighwayPreferred() {
        return highwayPreferred;
    }

    public boolean isAvoidHighway() {
        return avoidHighway;
    }

    public boolean isAvoidCost() {
        return avoidCost;
    }

    public boolean isDefaultRoute() {
        return defaultRoute;
    }

    public boolean isAvoidCongestion() {
        return avoidCongestion;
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
        return account;
    }

    /**
     * The motorcycle navigation account: it is open only when the navigation licence is granted.
     * Without it, motorcycle routes are calculated as car routes.
     */
    public static final class Account {

        /**
         * Defaults to false, so a new Account reports isSpecial as true until setSignedIn(true) is
         * called.
         */
        boolean signedIn;

        public void setSignedIn(boolean signedIn) {
            this.signedIn = signedIn;
        }

        public boolean isSignedIn() {
            return signedIn;
        }

        public boolean isSpecial() {
            return !signedIn;
        }
    }

    @Override
    public String toString() {
        // Prints only the three serialized fields; route state, location and account are left out.
        return "NaviConfig{" +
                "screenType='" + screenType + '\'' +
                ", mapStyle=" + mapStyle +
                ", mapLevel=" + mapLevel +
                '}';
    }
}
