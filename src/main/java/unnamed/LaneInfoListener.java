/*
 * Callback pair for hiding lane guidance or showing a given AMapLaneInfo.
 */
package unnamed;

import com.amap.api.navi.model.AMapLaneInfo;

public interface LaneInfoListener {
    void hideLaneInfo();

    void showLaneInfo(AMapLaneInfo aMapLaneInfo);
}
