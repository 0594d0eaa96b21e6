/*
 * One-method callback that takes an array of service area records on each update.
 */
package unnamed;

import com.amap.api.navi.model.AMapServiceAreaInfo;

/**
 * Receives the service areas ahead on the route while navigating.
 */
public interface ServiceAreaUpdateListener {
    void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos);
}
