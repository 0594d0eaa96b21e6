/*
 * Every helper reaches the navigator through getMapNavi, which yields null unless the app's
 * navigation is a NavigationApi. When the navigator is missing, each helper does nothing or
 * answers at once. Speech is matched to its callback by text, and routes are built from NaviPoi
 * points. The broadcast mode is both stored in preferences and applied to the live navigator, and
 * the records list is the only state held here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.TTSPlayListener;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.lorrilin.map.common.constant.CarType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the navigation screens share around the AMap navigator: speech with start/end callbacks,
 * input tips, the vehicle's car info, motorcycle routes, the voice setting and the trip records.
 */
public final class NaviCarHelper {

    /** AMap's car type of a motorcycle ("0" is a car). */
    public static final String CAR_TYPE_MOTOR = "11";
    public static final String CAR_TYPE_CAR = "0";

    /** The navigation trips started on this run, newest last (NaviRecordBuilder records). */
    public static final List<JSONObject> records = new ArrayList<>();

    private NaviCarHelper() {
    }

    /** The navigator of the app's navigation, or null before it is set up. */
    public static AMapNavi getMapNavi() {
        NaviProvider navigation = AppEnvironment.getNavigation();
        return navigation instanceof NavigationApi ? ((NavigationApi) navigation).getMapNavi() : null;
    }

    /**
     * Speaks the text; the callback hears onStart and onComplete. Without a navigator nothing can
     * be spoken, so the callback hears both at once and its caller goes on.
     */
    public static void playVoice(String text, boolean interrupt, StartStopListener callback) {
        AMapNavi navi = getMapNavi();
        if (navi == null) {
            if (callback != null) {
                callback.onStart();
                callback.onComplete();
            }
            return;
        }
        if (callback != null) {
            // Each call adds its own listener, which ignores events for any other text and removes
            // itself when its own text ends.
            navi.addTTSPlayListener(new TTSPlayListener() {
                @Override
                public void onPlayStart(String ttsText) {
                    if (!TextUtils.equals(text, ttsText)) {
                        return;
                    }
                    callback.onStart();
                }

                @Override
                public void onPlayEnd(String ttsText) {
                    if (!TextUtils.equals(text, ttsText)) {
                        return;
                    }
                    navi.removeTTSPlayListener(this);
                    callback.onComplete();
                }
            });
        }
        // The listener is registered before playTTS so the start event of this text cannot be
        // missed.
        navi.playTTS(text, interrupt);
    }

    /** Speaks a text of the voice control. */
    public static void speakInControl(String text, boolean interrupt) {
        // No callback is passed, so nothing is notified.
        playVoice(text, interrupt, null);
    }

    /** Asks AMap for input tips of the keyword in the current city. */
    public static void requestInputTips(Context context, String keyword, Inputtips.InputtipsListener listener) {
        // The city from CoordinateConverter narrows the tips, and the result arrives
        // asynchronously on the listener.
        InputtipsQuery query = new InputtipsQuery(keyword, CoordinateConverter.getInstance().getCity());
        Inputtips inputtips = new Inputtips(context, query);
        inputtips.setInputtipsListener(listener);
        inputtips.requestInputtipsAsyn();
    }

    public static void searchTips(Context context, String keyword, Inputtips.InputtipsListener listener) {
        // Same as requestInputTips.
        requestInputTips(context, keyword, listener);
    }

    /** The car info of the vehicle set in the navigation settings. */
    public static AMapCarInfo createCarInfo() {
        AMapCarInfo info = new AMapCarInfo();
        // Only the motorcycle setting gives "11"; every other car type is sent as "0".
        info.setCarType(AppEnvironment.getNaviConfig().getCarType() == CarType.Motor ? CAR_TYPE_MOTOR : CAR_TYPE_CAR);
        return info;
    }

    /** Calculates a motorcycle route between two points (with their POI ids when known). */
    public static boolean calculateMotorRoute(AMapNavi navi, NaviLatLng start, NaviLatLng end, String startPoiId,
                                              String endPoiId, List<NaviLatLng> wayPoints, int strategy) {
        // Waypoints are converted without POI ids, and a null list gives a route with no
        // waypoints; for example, two points become two NaviPoi between start and end.
        List<NaviPoi> ways = new ArrayList<>();
        if (wayPoints != null) {
            for (NaviLatLng point : wayPoints) {
                ways.add(toPoi(point, null));
            }
        }
        return navi.calculateDriveRoute(toPoi(start, startPoiId), toPoi(end, endPoiId), ways, strategy);
    }

    private static NaviPoi toPoi(NaviLatLng point, String poiId) {
        // The NaviPoi name is always empty; the place is carried by its LatLng and, when one is
        // given, its POI id.
        return new NaviPoi("", new LatLng(point.getLatitude(), point.getLongitude()), poiId);
    }

    /**
     * Appends to the end, so records stay in start order; nothing here removes entries.
     */
    public static void saveRecord(JSONObject record) {
        records.add(record);
    }

    /** Stores the broadcast mode (3 is silent) and gives it to the running navigator. */
    public static void setVoiceStatus(int status) {
        // The mode is stored first, so the choice is kept even when no navigator is running to
        // receive it.
        PreferencesManager.setBoardCastMode(status);
        AMapNavi navi = getMapNavi();
        if (navi != null) {
            navi.setBroadcastMode(status);
        }
    }

    public static List<AMapServiceAreaInfo> toList(AMapServiceAreaInfo[] serviceAreaInfos) {
        // A null array gives an immutable empty list; otherwise the result is a new mutable copy
        // that later changes to the array do not affect.
        if (serviceAreaInfos == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(Arrays.asList(serviceAreaInfos));
    }

    public static List<AMapServiceAreaInfo> toServiceAreaList(AMapServiceAreaInfo[] serviceAreaInfos) {
        // Same as toList.
        return toList(serviceAreaInfos);
    }
}
