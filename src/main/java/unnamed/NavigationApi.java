/*
 * The caller adds and removes the weak-GPS listeners; onGpsSignalWeak is the entry that reports
 * the current signal state.
 */
package unnamed;

import com.amap.api.navi.AMapNavi;

/**
 * The AMap navigation as the app drives it: the map-neutral NaviProvider plus the AMap navigator,
 * speech start and the GPS signal listeners.
 */
public interface NavigationApi extends NaviProvider {

    AMapNavi getMapNavi();

    void startSpeak();

    void onGpsSignalWeak(boolean isWeakSignal);

    void addGpsSignalWeakListener(GpsSignalListener listener);

    void removeGpsSignalWeakListener(GpsSignalListener listener);
}
