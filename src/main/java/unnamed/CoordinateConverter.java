/*
 * Converts coordinates between AMap's LatLng and NaviLatLng types and the project's own LatLng
 * type. Each conversion copies latitude and longitude unchanged, one point for one point. A lazily
 * created shared instance adds location helpers. Those helpers read AppEnvironment.getNavigation()
 * on every call. When navigation or its location is absent they do nothing, return an empty city
 * or return null.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.lorrilin.map.gaode.navigation.AMapNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      option  : 坐标系转换
 * </pre>
 */
public class CoordinateConverter {

    /**
     * This field is volatile because getInstance reads it before taking any lock.
     */
    public volatile static CoordinateConverter instance;

    /**
     * A null or empty input gives a new empty list, never null. Otherwise the output has one point
     * per input in the same order, so two AMap points give two points.
     */
    public static List<com.lorrilin.map.common.info.LatLng> fromAmapLatLngs(List<LatLng> latLngs) {
        if (latLngs == null || latLngs.isEmpty()) {
            return new ArrayList<>();
        }

        List<com.lorrilin.map.common.info.LatLng> latLngs1 = new ArrayList<>();

        for (LatLng latLng : latLngs) {
            latLngs1.add(new com.lorrilin.map.common.info.LatLng(latLng.latitude, latLng.longitude));
        }

        return latLngs1;
    }

    /**
     * A direct copy of both fields, with no checks on the input.
     */
    public static LatLng toAmapLatLng(com.lorrilin.map.common.info.LatLng latLng) {
        return new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * Follows the same null, empty and order rules as fromAmapLatLngs.
     */
    public static List<com.lorrilin.map.common.info.LatLng> fromNaviLatLngs(List<NaviLatLng> latLngs) {
        if (latLngs == null || latLngs.isEmpty()) {
            return new ArrayList<>();
        }

        List<com.lorrilin.map.common.info.LatLng> latLngs1 = new ArrayList<>();

        for (NaviLatLng latLng : latLngs) {
            latLngs1.add(new com.lorrilin.map.common.info.LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }

        return latLngs1;
    }

    public static NaviLatLng toNaviLatLng(com.lorrilin.map.common.info.LatLng latLng) {
        return new NaviLatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * Follows the same null, empty and order rules as the other list conversions.
     */
    public static List<LatLng> toAmapLatLngs(List<com.lorrilin.map.common.info.LatLng> latLngs) {
        if (latLngs == null || latLngs.isEmpty()) {
            return new ArrayList<>();
        }

        List<LatLng> latLngs1 = new ArrayList<>();

        for (com.lorrilin.map.common.info.LatLng latLng : latLngs) {
            latLngs1.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }

        return latLngs1;
    }

    /**
     * The instance is created on the first call only. The method is synchronized, so only one
     * thread runs it at a time and every caller receives the same object.
     */
    public static synchronized CoordinateConverter getInstance() {
        if (instance == null) {
            synchronized (CoordinateConverter.class) {
                if (instance == null) {
                    instance = new CoordinateConverter();
                }
            }
        }
        return instance;
    }

    /**
     * The context is not used.
     */
    public void init(Context context) {
    }

    /**
     * The lookup runs only when the navigation is an AMapNavigation. With any other navigation, or
     * none, the listener is not called from here.
     */
    public void reverseGeocode(final Context context, LatLonPoint latLonPoint, final GeocodeSearch.OnGeocodeSearchListener listener) {
        if (AppEnvironment.getNavigation() instanceof AMapNavigation) {
            ((AMapNavigation)AppEnvironment.getNavigation()).getAddressByLatLng(context, latLonPoint, listener);
        }
    }

    /**
     * Asks for a single location fix. The result is not returned; it is read later through
     * getLocation.
     */
    public void requestLocation() {
        if (AppEnvironment.getNavigation() != null) {
            AppEnvironment.getNavigation().requestOnceLocation();
        }

    }

    /**
     * Returns an empty string when there is no navigation or no known location.
     */
    public String getCity() {
        String city = "";
        if (AppEnvironment.getNavigation() != null && AppEnvironment.getNavigation().getLocation() != null) {
            city = AppEnvironment.getNavigation().getLocation().getCity();
        }
        return city;
    }

    /**
     * Returns null when there is no navigation or no location, so callers must check before using
     * the result.
     */
    public NaviLatLng getCurrentNaviLatLng() {
        NaviLatLng startPoint = null;
        if (AppEnvironment.getNavigation() != null && AppEnvironment.getNavigation().getLocation() != null) {
            LocationInfo location = AppEnvironment.getNavigation().getLocation();
            startPoint = new NaviLatLng(location.getLatitude(), location.getLongitude());
        }
        return startPoint;
    }
}
