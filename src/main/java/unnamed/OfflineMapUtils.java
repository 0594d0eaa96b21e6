/*
 * Opens a temporary OfflineMapManager with no listener and scans its downloaded cities. Those
 * marked NEW_VERSION are copied into CityInfo objects, then the manager is destroyed.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded offline map cities that have a new version.
 */
public final class OfflineMapUtils {

    private OfflineMapUtils() {
    }

    public static List<CityInfo> getCityListUpdate(Context context) {
        List<CityInfo> cities = new ArrayList<>();
        OfflineMapManager manager;
        try {
            manager = new OfflineMapManager(context, null);
        } catch (Exception e) {
            // A manager that cannot be created yields an empty list rather than an error.
            return cities;
        }
        for (OfflineMapCity city : manager.getDownloadOfflineMapCityList()) {
            if (city.getState() == OfflineMapStatus.NEW_VERSION) {
                // The sixth field is left empty here, and the state copied in is always
                // NEW_VERSION.
                cities.add(new CityInfo(city.getCity(), city.getCode(), city.getAdcode(), city.getSize(),
                        city.getVersion(), "", city.getUrl(), city.getState()));
            }
        }
        manager.destroy();
        return cities;
    }
}
