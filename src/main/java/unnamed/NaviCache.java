/*
 * Each setter overwrites its static field, so only the latest value of each kind is kept, and a
 * null argument erases it. Whoever opens a projection view reads the fields directly.
 */
package unnamed;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviInfo;

/**
 * The last navigation guidance shown on the phone (turn info, service areas, junction views, lane
 * info, weak GPS), so that a projection view opened during navigation starts with it. Cleared when
 * navigation or the unit's link ends.
 */
public class NaviCache {
    public static NaviInfo naviInfo;
    public static AMapServiceAreaInfo[] serviceAreaInfos;
    public static AMapNaviCross naviCross;
    public static AMapModelCross modelCross;
    public static AMapLaneInfo laneInfo;
    public static boolean gpsWeak;

    public static void updateNaviInfo(NaviInfo info) {
        naviInfo = info;
    }

    public static void setServiceAreas(AMapServiceAreaInfo[] infos) {
        serviceAreaInfos = infos;
    }

    public static void setCross(AMapNaviCross cross) {
        naviCross = cross;
    }

    public static void setModelCross(AMapModelCross cross) {
        modelCross = cross;
    }

    public static void setLaneInfo(AMapLaneInfo info) {
        laneInfo = info;
    }

    public static void setGpsSignalWeak(boolean weak) {
        gpsWeak = weak;
    }

    /**
     * Resets every field, so a view opened afterwards starts blank and reports GPS as not weak.
     */
    public static void clear() {
        naviInfo = null;
        serviceAreaInfos = null;
        naviCross = null;
        modelCross = null;
        laneInfo = null;
        gpsWeak = false;
    }
}
