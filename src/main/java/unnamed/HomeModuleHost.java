/*
 * Has two groups of methods: abstract ones that the layout view implements, and defaults that map
 * HomeFragment's names onto them, mostly one to one. A few defaults add logic. showNoDevice and
 * showTirePair act for only one value of their flag. resetModules and showNoDevice reset with an
 * empty vehicle code. The map defaults cast the MapFragment2 from showHomeMap and getFindCarMap to
 * HomeMapFragment, so those fragments must implement it. Boolean results of the update methods
 * pass back through their set aliases, except in showTireData.
 */
package unnamed;

import com.lorrilin.data.DeviceFunction;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;
import com.cytefen.thinkride.ft.home.adapter.AbstractDeviceAdapter;
import com.cytefen.thinkride.ft.home.function.imp.HomeCentralControl;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleDeviceListView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleDvrView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleMapView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleRideView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleScreenSaverView;
import com.cytefen.thinkride.ft.home.function.imp.HomeModuleTireView;
import com.cytefen.thinkride.ft.racing.RacingRecordRank;

import java.util.List;

/**
 * The home page's layout of modules (device list, map, find the car, DVR, ride, tires, screen
 * saver, wallpaper, SIM card, racing, central control) as HomeFragment drives it. HomeFunctionalView
 * lays them out; the default methods give HomeFragment's names to its methods.
 */
public interface HomeModuleHost extends PageBaseView {

    boolean isImmersive();

    void onPause();

    void onResume();

    void refreshQuickApp();

    /**
     * Returns the view id that the map fragment is placed into.
     */
    int getMapContainerId();

    HomeModuleTireView getTireModule();

    HomeModuleRideView getRideStartModule();

    HomeModuleScreenSaverView getScreenSaverModule();

    HomeModuleDeviceListView getDeviceListModule();

    HomeModuleMapView getMapModule();

    HomeModuleDvrView getDvrModule();

    HomeCentralControl getCentralControl();

    void updateDeviceInfo(DeviceFunction device);

    void bindDeviceAdapter(AbstractDeviceAdapter adapter);

    void showDeviceType(String name);

    /**
     * The flag shows or hides the location module; setLocationVisible hands its result back.
     */
    boolean updateMapModule(boolean map);

    void scrollToTop();

    void startRefreshAnim();

    void stopRefreshAnim();

    boolean updateFindCarView(boolean show);

    boolean updateWallpaperModule(boolean show);

    boolean updateScreenSaver(boolean show);

    boolean updateDvrView(boolean show);

    /**
     * Takes an int, not a boolean, which setRideStartVisibility passes on unchanged.
     */
    boolean updateRideStart(int show);

    boolean updateSendNaviView(int show);

    /**
     * isConnect and hasAdas both decide what the security warning shows.
     */
    boolean updateSecurityWarning(boolean isConnect, boolean hasAdas);

    boolean updateSimCardView(boolean show);

    boolean updateRacingView(boolean show, RacingRecordRank rank);

    boolean updateTireModule(boolean show);

    void updateFrontTire(boolean frontWarn);

    void updateRearTire(boolean rearWarn);

    void setSecurityPointVisible(int count);

    void refreshOwnerMode();

    void updateScenes(List<SceneData> list);

    void hideCarWheels();

    void updateCarInfo(DeviceFunction df);

    void refreshTexts();

    void refreshTireModule();

    void resetDeviceState(String tuc);

    MapFragment2 getFindCarMap();

    MapFragment2 showHomeMap();

    void setModeEffectChanged(boolean changed);

    default HomeModuleDeviceListView getDeviceModule() {
        // Alias of getDeviceListModule.
        return getDeviceListModule();
    }

    /** The home map, made once the map environment is set up. */
    default HomeMapFragment createMapFragment() {
        // The cast throws ClassCastException if the fragment does not implement HomeMapFragment;
        // null passes through as null.
        return (HomeMapFragment) showHomeMap();
    }

    /** The map of the vehicle's location (find the car). */
    default HomeMapFragment createVehicleMap() {
        // The same cast as createMapFragment, on the find-car map.
        return (HomeMapFragment) getFindCarMap();
    }

    /** 0 when no vehicle map can be made (no map environment), else 1. */
    default int getVehicleMapState() {
        return AppEnvironment.isMapEnabled() ? 1 : 0;
    }

    default boolean isMapAvailable() {
        // The same check as getVehicleMapState, given as a boolean.
        return AppEnvironment.isMapEnabled();
    }

    default void setDeviceAdapter(AbstractDeviceAdapter adapter) {
        bindDeviceAdapter(adapter);
    }

    default void setDeviceFunction(DeviceFunction function) {
        updateDeviceInfo(function);
    }

    default void updateFunction(DeviceFunction function) {
        updateCarInfo(function);
    }

    default void setDeviceTitle(String title) {
        showDeviceType(title);
    }

    default void setTuc(String tuc) {
        // Resets the device state for the given code, the same call resetModules makes with an
        // empty code.
        resetDeviceState(tuc);
    }

    default boolean setLocationVisible(boolean visible) {
        return updateMapModule(visible);
    }

    default boolean setVehicleSearchVisible(boolean visible) {
        return updateFindCarView(visible);
    }

    default boolean setWallpaperVisible(boolean visible) {
        return updateWallpaperModule(visible);
    }

    default boolean setScreenSaverVisible(boolean visible) {
        return updateScreenSaver(visible);
    }

    default boolean setDvrVisible(boolean visible) {
        return updateDvrView(visible);
    }

    default boolean setRideStartVisibility(int visibility) {
        return updateRideStart(visibility);
    }

    default boolean setNavigationVisibility(int visibility) {
        // The int goes unchanged to updateSendNaviView.
        return updateSendNaviView(visibility);
    }

    default boolean setSafetyVisible(boolean visible, boolean hasAdas) {
        // visible goes in as isConnect.
        return updateSecurityWarning(visible, hasAdas);
    }

    default boolean setSimVisible(boolean visible) {
        return updateSimCardView(visible);
    }

    default boolean setRacingVisible(boolean visible, RacingRecordRank rank) {
        return updateRacingView(visible, rank);
    }

    default boolean setTireVisible(boolean visible) {
        return updateTireModule(visible);
    }

    default void setScenes(List<SceneData> scenes) {
        updateScenes(scenes);
    }

    default void refreshQuickModule() {
        refreshQuickApp();
    }

    default void refreshModules() {
        // refreshModules and refreshSceneModule both end in refreshOwnerMode.
        refreshOwnerMode();
    }

    default void refreshSceneModule() {
        refreshOwnerMode();
    }

    /** Lays the tire module out beside the car model or the car info. */
    default void layoutModules() {
        refreshTireModule();
    }

    /** Back to the state without a device: no tire warnings, the car model drawn again. */
    default void resetModules() {
        resetDeviceState("");
    }

    default void showNoDevice(boolean show) {
        // false does nothing; true resets the same way resetModules does.
        if (show) {
            resetDeviceState("");
        }
    }

    default void showTireData(boolean show) {
        // Drops the boolean that updateTireModule returns, unlike setTireVisible.
        updateTireModule(show);
    }

    default void showTirePair(boolean show) {
        // Only hiding acts: true does nothing, false hides the car wheels.
        if (!show) {
            hideCarWheels();
        }
    }

    default void startVehicleLocating() {
        // Locating is shown as the refresh animation, which stopVehicleLocating ends.
        startRefreshAnim();
    }

    default void stopVehicleLocating() {
        stopRefreshAnim();
    }
}
