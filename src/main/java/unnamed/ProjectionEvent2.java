/*
 * Only type is fixed by the constructor. Every payload field stays null, or false for gpsWeak,
 * until its setter runs. A reader should therefore read only the field that matches the type, and
 * the hide types carry no payload.
 */
package unnamed;

import android.graphics.Bitmap;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviInfo;

import java.util.List;

/**
 * What the navigation hands the projection screen (ProjectionNaviView) to draw on the main
 * thread, by type: 1 hide lanes, 2 lanes, 3 guidance, 4 junction view, 5 hide it, 6 3D junction
 * image, 7 hide that, 8 GPS signal, 9 service areas, 10 hide service areas.
 */
public class ProjectionEvent2 {
    /**
     * The only final field, so an event's kind cannot change once posted, though its payload can.
     */
    private final int type;
    private AMapLaneInfo laneInfo;
    private NaviInfo naviInfo;
    private AMapNaviCross naviCross;
    private AMapModelCross modelCross;
    /**
     * The 3D junction image, set separately from modelCross.
     */
    private Bitmap crossBitmap;
    /**
     * Defaults to false, so an event whose setter was never called reports a good signal.
     */
    private boolean gpsWeak;
    /**
     * Stored by reference as passed, so later changes to the caller's list show through this
     * event.
     */
    private List<AMapServiceAreaInfo> serviceAreaInfos;

    public ProjectionEvent2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public AMapLaneInfo getLaneInfo() {
        return laneInfo;
    }

    public void setLaneInfo(AMapLaneInfo laneInfo) {
        this.laneInfo = laneInfo;
    }

    public NaviInfo getNaviInfo() {
        return naviInfo;
    }

    public void setNaviInfo(NaviInfo naviInfo) {
        this.naviInfo = naviInfo;
    }

    public AMapNaviCross getNaviCross() {
        return naviCross;
    }

    public void setNaviCross(AMapNaviCross naviCross) {
        this.naviCross = naviCross;
    }

    public AMapModelCross getModelCross() {
        return modelCross;
    }

    public void setModelCross(AMapModelCross modelCross) {
        this.modelCross = modelCross;
    }

    public Bitmap getCrossBitmap() {
        return crossBitmap;
    }

    public void setCrossBitmap(Bitmap crossBitmap) {
        this.crossBitmap = crossBitmap;
    }

    public boolean isGpsWeak() {
        return gpsWeak;
    }

    public void setGpsWeak(boolean gpsWeak) {
        this.gpsWeak = gpsWeak;
    }

    public List<AMapServiceAreaInfo> getServiceAreaInfos() {
        return serviceAreaInfos;
    }

    public void setServiceAreaInfos(List<AMapServiceAreaInfo> serviceAreaInfos) {
        this.serviceAreaInfos = serviceAreaInfos;
    }
}
