/*
 * Declares the contract a navigation implementation supplies. It mixes state queries, setters,
 * Android actions that take a Context or Activity, and asynchronous requests whose results arrive
 * through ResultCallback. It has no default methods, so each implementation must provide every
 * member.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.common.info.LatLng;

import java.util.List;

import org.json.JSONObject;

public interface RideNaviController {

    String getUserName();

    void setWaypoints(List<LocationInfo> waypoints, LatLng startPoint);

    int getTotalTime();

    void setTrafficVisible(boolean visible);

    void setRouteLabel(String label);

    boolean isScreenOn();

    boolean isDarkMode();

    boolean isPaused();

    boolean isPageResumed(Activity activity);

    void setRideName(String name);

    void clearRoute();

    void onServerMessage(JSONObject msg);

    void setCompassOn(boolean enabled);

    double getCurrentSpeed();

    void setCompassVisible(Context context, boolean visible);

    boolean isTrackingEnabled();

    boolean isRecording();

    void reset();

    boolean isOnline();

    boolean isActivityInForeground(Activity activity);

    int getRemainingDistance();

    int getSpeedLimit();

    Context getContext();

    void setAutoZoom(boolean enabled);

    boolean isSimulating();

    boolean isGuiding();

    void registerListeners(Context context);

    /**
     * Takes the same waypoint list and start point as setWaypoints, plus the Presentation to draw
     * on and an initial zoom.
     */
    void startPresentation(Context context, Bundle saveInstanceState, Presentation presentation, List<LocationInfo> locationList, LatLng startPoint, float zoom);

    /**
     * Takes the same fields as uploadRide, but with xinLvStr before calories; uploadRide reverses
     * them and adds time and avgSpeed.
     */
    void saveRideRecord(long rideRecordId, int userId, String startTime, String endTime, String xinLvStr, int calories, int altitudeGain, int altitudeLoss);

    Notification getNotification();

    boolean isAutoRouting();

    void setFollowMode(boolean enabled);

    LatLng getCurrentLocation();

    void addWaypoint(LocationInfo location);

    void setDestinationName(String locationName);

    void reconnect(Context context);

    void setVolume(int volume);

    boolean isBusy();

    /**
     * Returns the same type as createLabel and getRouteLine.
     */
    SqDevice createMarker(String text);

    String saveBitmap(Bitmap bitmap, int quality);

    double getBearing();

    String getLastMessage();

    CarType getCarType();

    boolean isLocationValid();

    SqDevice createLabel(String text);

    void navigateTo(Context context, LatLng destination);

    void setNightMode(boolean mode);

    void setNaviEnabled(boolean enabled);

    String getRideId();

    int getState();

    void uploadRide(long rideRecordId, int userId, String startTime, String endTime, int calories, String xinLvStr, int altitudeGain, int altitudeLoss, long time, int avgSpeed);

    boolean isFollowing();

    boolean isMuted();

    void setStartPoint(LatLng point);

    /**
     * The id must be a string resource, as the annotation states. Unlike getString, the Context is
     * passed in explicitly.
     */
    String getResourceText(Context context, @StringRes int id);

    RideRecordEntity loadRideRecord(int rideRecordId);

    /**
     * Results come back through the callback rather than as a return value.
     */
    void postCallback(ResultCallback<ResultData> callback);

    boolean isInitialized();

    void setLaneIndex(int index);

    boolean isDestroyed();

    boolean isHighway();

    boolean isRouteSaved();

    boolean isMapLoaded();

    void showToast(Context context, String text);

    void setLocationEnabled(boolean enabled);

    void setMapMode(int flag);

    void restart();

    void onDestroy();

    void removeRouteListener();

    Dialog createExitDialog(Activity activity);

    UserAccount getAccount();

    CarInfo getCarInfo();

    String getString(@StringRes int id);

    String getToken();

    int getWeather();

    void showMessage(String message);

    boolean isActivityOf(Class<? extends Activity> cls);

    /**
     * The route cost is delivered asynchronously as an Integer through the callback.
     */
    void requestRouteCost(double startLat, double startLon, float bearing, int segIndex, ResultCallback<Integer> callback);

    void hideCross();

    int getCurrentSegment();

    void removeWaypoint(LocationInfo waypoint);

    void openSettings(Context context);

    boolean isVerticalScreen();

    boolean isVoiceBroadcasting();

    boolean isNetworkAvailable();

    void startNavi();

    boolean isRouteOpen();

    boolean isCarConnected();

    boolean isActivityDestroyed(Activity activity);

    boolean isRouting();

    boolean isRouteCalculating();

    void stopNavi();

    NaviSettings getMapController();

    boolean isRerouting();

    /**
     * Returns a boolean; the second flag tells whether a weather change may be ignored.
     */
    boolean updateWeather(Weather mWeather, boolean ignoreWeatherChange);

    boolean motorNavEnabled();

    int getTotalDistance();

    /**
     * Returns the dialog for the caller to show, while showRouteDialog takes the same arguments
     * and returns nothing.
     */
    Dialog createDialog(Activity activity, PermissionCallback2 permissionCallback);

    void setRealtimeTraffic(boolean enabled);

    double getAltitude();

    void setZoomLevel(int zoom);

    void setWeather(Weather weather);

    void onActionSignal(String type, int data, int annotation);

    /**
     * This and the next two members are deprecated, so callers get compiler warnings.
     */
    @Deprecated
    void onArriveDestination();

    @Deprecated
    void onEndEmulatorNavi();

    @Deprecated
    void onNaviCancel();

    DeviceFunction getDeviceFunction();

    String getRoadName();

    SqDevice getRouteLine();

    void setStyle(NaviRequestParams requestParams, boolean enabled);

    void resumeNavi();

    int getNaviType();

    void pause();

    /**
     * Takes coordinates as strings, unlike requestRouteCost, which takes doubles.
     */
    double calcDistance(String lat1, String lon1);

    void setAnimated(int flag, boolean enabled);

    boolean isBackground();

    boolean isGpsReady();

    void playActionSound(String text);

    void finishNavi();

    boolean isLocationPermitted();

    void checkGooglePlay(Context context);

    void toLocationService(Context context);

    boolean isCompleted();

    void showRouteDialog(Activity activity, PermissionCallback2 permissionCallback);

    boolean isRideRecordEnabled();

    void setMapSnapshot(Bitmap bitmap);

    boolean isUploading();

    boolean isNaviPageShown(Activity activity);

    String encodeBitmap(Bitmap bitmap);

    float getZoom();

    void setMuted(boolean muted);

    boolean isRideDataEnabled();

    /**
     * The boolean result arrives asynchronously through the callback.
     */
    void checkSettings(ResultCallback<Boolean> callback);

    void setRouteNode(LocationInfo locationInfo);
}
