/*
 * Implements RideNaviController with no behaviour: each void method has an empty body, and each
 * query returns a fixed value without reading any state. Booleans are false except isDestroyed,
 * numbers are 0 except getNaviType, strings are empty, and most object results are null.
 * getCarType, getCurrentLocation and getAccount build or name placeholder objects, and
 * getDeviceFunction defers to DeviceFunction.defaultFunction(). The class has no fields, so calls
 * may come in any order and any number of times, and nothing changes between them. Callbacks
 * passed in are dropped without ever being invoked.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.common.info.LatLng;

import java.util.List;

import org.json.JSONObject;

/**
 * Taken together, its answers describe a controller that is destroyed and was never initialized,
 * with no map loaded, no route, no location fix and no network.
 */
public class EmptyNaviCallback implements RideNaviController {

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    /**
     * This is the one boolean query that answers true, so a destroyed check before use treats this
     * object as already released. It pairs with isInitialized answering false.
     */
    @Override
    public boolean isDestroyed() {
        return true;
    }

    @Override
    public void checkGooglePlay(Context ctx) {

    }

    @Override
    public void requestRouteCost(double fromLat, double fromLng, float speed, int weather, ResultCallback<Integer> callback) {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void setDestinationName(String name) {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * Returns null rather than a settings object, so any call chained on the result throws
     * NullPointerException.
     */
    @Override
    public NaviSettings getMapController() {
        return null;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public double getAltitude() {
        return 0;
    }

    @Override
    public int getSpeedLimit() {
        return 0;
    }

    @Override
    public void setWeather(Weather weather) {

    }

    @Override
    public void setStyle(NaviRequestParams params, boolean sync) {

    }

    @Override
    public void setMapMode(int motion) {

    }

    @Override
    public void setZoomLevel(int value) {

    }

    @Override
    public boolean isNaviPageShown(Activity activity) {
        return false;
    }

    @Override
    public void setCompassOn(boolean enabled) {

    }

    @Override
    public double getCurrentSpeed() {
        return 0;
    }

    @Override
    public void setTrafficVisible(boolean visible) {

    }

    @Override
    public void clearRoute() {

    }

    @Override
    public void restart() {

    }

    @Override
    public void removeRouteListener() {

    }

    /**
     * Also null, so a caller that hands this Context to Android APIs has to check it first.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public int getTotalDistance() {
        return 0;
    }

    /**
     * This is the only numeric getter that is not zero; it answers 1 in every case.
     */
    @Override
    public int getNaviType() {
        return 1;
    }

    @Override
    public double getBearing() {
        return 0;
    }

    @Override
    public void setCompassVisible(Context context, boolean visible) {

    }

    /**
     * Answers the CarType.Unknown constant rather than null, so code that branches on the car type
     * still gets a value.
     */
    @Override
    public CarType getCarType() {
        return CarType.Unknown;
    }

    @Override
    public void setNightMode(boolean enabled) {

    }

    @Override
    public void setAutoZoom(boolean enabled) {

    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public boolean isMapLoaded() {
        return false;
    }

    @Override
    public void navigateTo(Context context, LatLng from) {

    }

    @Override
    public void startPresentation(Context context, Bundle bundle, Presentation presentation, List<LocationInfo> points, LatLng location, float zoom) {

    }

    /**
     * Writes nothing and ignores saveQuality, returning an empty string whatever bitmap is given.
     */
    @Override
    public String saveBitmap(Bitmap bitmap, int saveQuality) {
        return "";
    }

    @Override
    public boolean isAutoRouting() {
        return false;
    }

    @Override
    public void setAnimated(int type, boolean toast) {

    }

    @Override
    public boolean isHighway() {
        return false;
    }

    @Override
    public boolean isScreenOn() {
        return false;
    }

    @Override
    public boolean isCarConnected() {
        return false;
    }

    @Override
    public void resumeNavi() {

    }

    /**
     * Shows nothing and never calls back, so a flow that continues only from the
     * PermissionCallback2 goes no further.
     */
    @Override
    public void showRouteDialog(Activity activity, PermissionCallback2 callback) {

    }

    @Override
    public boolean isActivityOf(Class<? extends Activity> cls) {
        return false;
    }

    @Override
    public void setNaviEnabled(boolean enabled) {

    }

    @Override
    public boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public int getRemainingDistance() {
        return 0;
    }

    @Override
    public String getString(int resId) {
        return "";
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Returns null and leaves the callback uncalled; code that shows the returned Dialog needs a
     * null check.
     */
    @Override
    public Dialog createDialog(Activity activity, PermissionCallback2 callback) {
        return null;
    }

    @Override
    public RideRecordEntity loadRideRecord(int id) {
        return null;
    }

    @Override
    public boolean isRouting() {
        return false;
    }

    @Override
    public boolean isRideDataEnabled() {
        return false;
    }

    @Override
    public void setFollowMode(boolean enabled) {

    }

    @Override
    public void stopNavi() {

    }

    @Override
    public void setLocationEnabled(boolean enabled) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public SqDevice getRouteLine() {
        return null;
    }

    @Override
    public int getTotalTime() {
        return 0;
    }

    @Override
    public void setRideName(String name) {

    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    /**
     * All ride fields are discarded and nothing is sent, so isUploading still answers false
     * afterward.
     */
    @Override
    public void uploadRide(long user_id, int completed, String from, String to, int weather, String message, int fav, int distance, long duration, int ride_id) {

    }

    @Override
    public boolean isLocationValid() {
        return false;
    }

    @Override
    public boolean isRouteOpen() {
        return false;
    }

    @Override
    public void hideCross() {

    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public boolean isUploading() {
        return false;
    }

    /**
     * The ResultCallback is never invoked, so no ResultData ever reaches it.
     */
    @Override
    public void postCallback(ResultCallback<ResultData> callback) {

    }

    @Override
    public void pause() {

    }

    /**
     * Nothing is stored, so loadRideRecord still returns null for any id after this call.
     */
    @Override
    public void saveRideRecord(long user_id, int completed, String startTime, String endTime, String uuid, int totleDistance, int totalTime, int ride_id) {

    }

    @Override
    public boolean isPageResumed(Activity activity) {
        return false;
    }

    @Override
    public CarInfo getCarInfo() {
        return null;
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }

    @Override
    public boolean isSimulating() {
        return false;
    }

    @Override
    public void toLocationService(Context context) {

    }

    @Override
    public boolean isGpsReady() {
        return false;
    }

    @Override
    public void openSettings(Context ctx) {

    }

    @Override
    public boolean motorNavEnabled() {
        return false;
    }

    @Override
    public void startNavi() {

    }

    @Override
    public Notification getNotification() {
        return null;
    }

    /**
     * Builds a new anonymous UserAccount on each call, so two calls never return the same
     * instance. The account reports being logged out and has an empty id.
     */
    @Override
    public UserAccount getAccount() {
        return new UserAccount() {
            @Override
            public boolean isLoggedIn() {
                return false;
            }

            // The flag is ignored, so isLoggedIn stays false even right after setLoggedIn(true).
            @Override
            public void setLoggedIn(boolean loggedIn) {

            }

            @Override
            public String getAccountId() {
                return "";
            }

            // load and cache neither read nor write anything, so the account state is fixed for
            // the object's life.
            @Override
            public void load() {

            }

            @Override
            public void cache() {

            }
        };
    }

    @Override
    public String getResourceText(Context context, int resId) {
        return "";
    }

    @Override
    public boolean isGuiding() {
        return false;
    }

    @Override
    public void setRealtimeTraffic(boolean enabled) {

    }

    @Override
    public int getWeather() {
        return 0;
    }

    @Override
    public boolean isFollowing() {
        return false;
    }

    @Override
    public Dialog createExitDialog(Activity activity) {
        return null;
    }

    @Override
    public String getRoadName() {
        return "";
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public void setWaypoints(List<LocationInfo> points, LatLng userPos) {

    }

    /**
     * Returns a new LatLng from its no-argument constructor on each call instead of null, while
     * isLocationValid still answers false.
     */
    @Override
    public LatLng getCurrentLocation() {
        return new LatLng();
    }

    @Override
    public void setLaneIndex(int displayLaneIndex) {

    }

    @Override
    public String getRideId() {
        return "";
    }

    @Override
    public String encodeBitmap(Bitmap bmp) {
        return "";
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isVerticalScreen() {
        return false;
    }

    @Override
    public void setRouteLabel(String name) {

    }

    @Override
    public void onServerMessage(JSONObject msg) {

    }

    @Override
    public float getZoom() {
        return 0;
    }

    /**
     * The callback never fires, so a caller that waits on the settings check receives neither true
     * nor false.
     */
    @Override
    public void checkSettings(ResultCallback<Boolean> callback) {

    }

    @Override
    public void registerListeners(Context context) {

    }

    @Override
    public SqDevice createMarker(String from) {
        return null;
    }

    @Override
    public void setMapSnapshot(Bitmap bitmap) {

    }

    @Override
    public String getLastMessage() {
        return "";
    }

    /**
     * This is the only method here that calls a static method of another class; its result is
     * whatever defaultFunction gives.
     */
    @Override
    public DeviceFunction getDeviceFunction() {
        return DeviceFunction.defaultFunction();
    }

    @Override
    public void finishNavi() {

    }

    @Override
    public boolean isVoiceBroadcasting() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    /**
     * Ignores both arguments and reports false, giving the same answer for real and simulated
     * navigation.
     */
    @Override
    public boolean updateWeather(Weather weather, boolean real_navi) {
        return false;
    }

    @Override
    public void onActionSignal(String route_id, int state, int message) {

    }

    @Override
    public void setRouteNode(LocationInfo location) {

    }

    @Override
    public void addWaypoint(LocationInfo point) {

    }

    @Override
    public void removeWaypoint(LocationInfo point) {

    }

    @Override
    public boolean isBackground() {
        return false;
    }

    @Override
    public boolean isRerouting() {
        return false;
    }

    /**
     * The two strings are never read, so any input, null included, gives 0.
     */
    @Override
    public double calcDistance(String lat1, String lon1) {
        return 0;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isRouteSaved() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isLocationPermitted() {
        return false;
    }

    @Override
    public boolean isActivityDestroyed(Activity activity) {
        return false;
    }

    @Override
    public boolean isRideRecordEnabled() {
        return false;
    }

    @Override
    public boolean isActivityInForeground(Activity activity) {
        return false;
    }

    @Override
    public boolean isRouteCalculating() {
        return false;
    }

    @Override
    public void showToast(Context context, String message) {

    }

    @Override
    public SqDevice createLabel(String start) {
        return null;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void setStartPoint(LatLng from) {

    }

    @Override
    public void reconnect(Context context) {

    }

    @Override
    public int getCurrentSegment() {
        return 0;
    }

    @Override
    public void playActionSound(String text) {

    }
}
