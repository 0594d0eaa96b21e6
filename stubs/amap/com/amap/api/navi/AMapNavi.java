// Stand-in for AMap's native navigation engine: AMapNavi, its voice, listeners and route requests, with the members the app and the SDK's views call.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for com.amap.api.navi.AMapNavi of the AMap navigation SDK, whose engine (native
 * libraries and the route and voice services behind them) does not run here. Its voice speaks
 * nothing but does what the engine reports: each text it is asked to speak is kept in
 * {@link #spoken}, its TTS listeners hear the start and then the end of it on the main thread, and
 * {@link #isTtsPlaying()} holds in between. A route it is asked for is kept in {@link #routes}
 * (start, stops, end) and planned as the plainest path, straight from point to point, its length
 * measured and its time at a travelling speed (no road data here): the listeners hear of it on the
 * main thread under a new route id, and it becomes the path of {@link #getNaviPath()}. Navigation
 * starts on a planned path ({@link #startNavi}: the listeners hear onStartNavi) and gives no
 * guidance. Everything else is taken and does nothing. The motorcycle licence calls are in
 * {@link NaviLicenseStandIn}.
 */
public class AMapNavi {

    private static AMapNavi singleTon;
    private static volatile boolean ttsPlaying;
    private static String naviLocation;
    /** Travelling speeds (m/s) at which a path is timed: riding a motorcycle in town, cycling, walking. */
    private static final float RIDING = 40 / 3.6f;
    private static final float CYCLING = 15 / 3.6f;
    private static final float WALKING = 5 / 3.6f;

    /** What the voice was asked to speak, oldest first. */
    public final List<String> spoken = new CopyOnWriteArrayList<>();
    /** The routes asked for, oldest first: start, stops, end. */
    public final List<List<NaviLatLng>> routes = new CopyOnWriteArrayList<>();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> naviListeners = new CopyOnWriteArrayList<>();
    private final List<TTSPlayListener> ttsListeners = new CopyOnWriteArrayList<>();
    private boolean innerVoice;
    private NaviSetting naviSetting;
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int lastRouteId;
    private AMapNaviPath path;

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (singleTon == null) {
            singleTon = new AMapNavi(context);
        }
        return singleTon;
    }

    public static synchronized void destroy() {
        singleTon = null;
        ttsPlaying = false;
    }

    public static boolean isDestroyed() {
        return singleTon == null;
    }

    public static boolean isTtsPlaying() {
        return ttsPlaying;
    }

    public static void setTtsPlaying(boolean playing) {
        ttsPlaying = playing;
    }

    public static String getDeviceId(Context context) {
        return "";
    }

    public static String getNaviLocation() {
        return naviLocation;
    }

    public static void setNaviLocation(String location) {
        naviLocation = location;
    }

    public static FullLinkLogCallback getFullLinkLogCallback() {
        return null;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !naviListeners.contains(listener)) {
            naviListeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        naviListeners.remove(listener);
    }

    public void addTTSPlayListener(TTSPlayListener listener) {
        if (listener != null && !ttsListeners.contains(listener)) {
            ttsListeners.add(listener);
        }
    }

    public void removeTTSPlayListener(TTSPlayListener listener) {
        ttsListeners.remove(listener);
    }

    public void addParallelRoadListener(ParallelRoadListener listener) {
    }

    public void removeParallelRoadListener(ParallelRoadListener listener) {
    }

    /** Speaks the text: the listeners hear its start and, once it is played, its end. */
    public boolean playTTS(String text, boolean interrupt) {
        spoken.add(text);
        ttsPlaying = true;
        // The interrupt flag is ignored here, and the start and end are reported in one
        // main-thread task with no time between them. AMap's voice reports the end only after the
        // speech has played.
        main.post(() -> {
            for (TTSPlayListener listener : ttsListeners) {
                listener.onPlayStart(text);
            }
            ttsPlaying = false;
            for (TTSPlayListener listener : ttsListeners) {
                listener.onPlayEnd(text);
            }
        });
        return true;
    }

    public void startSpeak() {
    }

    public void stopSpeak() {
    }

    public void setUseInnerVoice(boolean use) {
        innerVoice = use;
    }

    public void setUseInnerVoice(boolean use, boolean prompt) {
        innerVoice = use;
    }

    public boolean getIsUseInnerVoice() {
        return innerVoice;
    }

    public boolean setBroadcastMode(int mode) {
        return true;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        List<NaviLatLng> route = new ArrayList<>(from);
        if (ways != null) {
            route.addAll(ways);
        }
        route.addAll(to);
        // The strategy is ignored in this stub, and every request ends in onCalculateRouteSuccess.
        // The SDK plans along roads by strategy and reports a failed plan through
        // onCalculateRouteFailure.
        return request(route, RIDING);
    }

    public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> ways, int strategy) {
        List<NaviLatLng> route = new ArrayList<>();
        route.add(point(from));
        if (ways != null) {
            for (NaviPoi way : ways) {
                route.add(point(way));
            }
        }
        route.add(point(to));
        return request(route, RIDING);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return request(Arrays.asList(from, to), CYCLING);
    }

    public boolean calculateRideRoute(NaviPoi from, NaviPoi to, TravelStrategy strategy) {
        return request(Arrays.asList(point(from), point(to)), CYCLING);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return request(Arrays.asList(from, to), WALKING);
    }

    public boolean calculateWalkRoute(NaviPoi from, NaviPoi to, TravelStrategy strategy) {
        return request(Arrays.asList(point(from), point(to)), WALKING);
    }

    public boolean reCalculateRoute(int strategy) {
        // In this stub no replanning happens and false is returned, whereas AMap plans the current
        // route again.
        return false;
    }

    private static NaviLatLng point(NaviPoi poi) {
        return new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
    }

    /** Plans the route as one straight path and reports it as the engine does, under a new route id. */
    private boolean request(List<NaviLatLng> route, float speed) {
        routes.add(route);
        int id = ++lastRouteId;
        main.post(() -> {
            path = new StraightPath(route, speed);
            // Only the newest path is kept, so selectRouteId finds nothing but the last id. The
            // SDK can return several alternative routes for one request.
            paths.clear();
            paths.put(id, path);
            AMapCalcRouteResult result = new AMapCalcRouteResult();
            result.setRouteid(new int[]{id});
            for (AMapNaviListener listener : naviListeners) {
                listener.onCalculateRouteSuccess(result);
            }
        });
        return true;
    }

    /** A path straight through its points; its length in metres and its time in seconds at the speed. */
    private static final class StraightPath extends AMapNaviPath {
        private final List<NaviLatLng> points;
        private final int length;
        private final int time;

        StraightPath(List<NaviLatLng> points, float speed) {
            this.points = new ArrayList<>(points);
            float[] leg = new float[1];
            float metres = 0;
            for (int i = 1; i < points.size(); i++) {
                Location.distanceBetween(points.get(i - 1).getLatitude(), points.get(i - 1).getLongitude(),
                        points.get(i).getLatitude(), points.get(i).getLongitude(), leg);
                metres += leg[0];
            }
            length = Math.round(metres);
            time = Math.round(metres / speed);
        }

        @Override
        public List<NaviLatLng> getCoordList() {
            return points;
        }

        @Override
        public NaviLatLng getStartPoint() {
            return points.get(0);
        }

        @Override
        public NaviLatLng getEndPoint() {
            return points.get(points.size() - 1);
        }

        @Override
        public List<NaviLatLng> getWayPoint() {
            return points.subList(1, points.size() - 1);
        }

        @Override
        public int getAllLength() {
            return length;
        }

        @Override
        public int getAllTime() {
            return time;
        }
    }

    /** The selected path: the last one planned, or the one picked by id. */
    public AMapNaviPath getNaviPath() {
        return path;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<>(paths);
    }

    public List<AMapTrafficStatus> getTrafficStatuses(int start, int length) {
        // Always an empty list in this stub, where AMap reports the traffic along the route.
        return new ArrayList<>();
    }

    public boolean getRestrictareaInfo(AMapNaviPath path, AMapNaviRestrictAreaInfoListener listener) {
        return false;
    }

    public boolean selectRouteId(int id) {
        if (!paths.containsKey(id)) {
            return false;
        }
        path = paths.get(id);
        return true;
    }

    public void selectMainPathID(long id) {
    }

    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway,
                               boolean multipleRoute) {
        // The flags are ignored here and 0 is returned, whereas AMap combines them into a
        // route-planning strategy code.
        return 0;
    }

    public void setCarInfo(AMapCarInfo info) {
    }

    /** The SDK's own settings object, made without the engine it would pass settings on to. */
    public NaviSetting getNaviSetting() {
        if (naviSetting == null) {
            try {
                naviSetting = (NaviSetting) NaviSetting.class.getConstructors()[0].newInstance(context, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return naviSetting;
    }

    /** Starts navigating the selected path; the listeners hear onStartNavi. Without a path nothing starts. */
    public boolean startNavi(int type) {
        if (path == null) {
            return false;
        }
        main.post(() -> {
            for (AMapNaviListener listener : naviListeners) {
                listener.onStartNavi(type);
            }
        });
        return true;
    }

    public void stopNavi() {
    }

    public void pauseNavi() {
    }

    public void resumeNavi() {
    }

    public void refreshNaviInfo() {
    }

    public int getNaviType() {
        return 0;
    }

    public int getEngineType() {
        return 0;
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    public boolean startGPS() {
        return false;
    }

    public boolean stopGPS() {
        return false;
    }

    public void switchParallelRoad(int type) {
    }

    public void setMultipleRouteNaviMode(boolean enabled) {
    }

    public void setTruckMultipleRouteNaviMode(boolean enabled) {
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
    }

    public void setListenToVoiceDuringCall(boolean enabled) {
    }

    public void setControlMusicVolumeMode(int mode) {
    }

    public boolean getServiceAreaDetailsEnable() {
        return false;
    }

    public boolean getIsNaviTravelView() {
        return false;
    }
}
