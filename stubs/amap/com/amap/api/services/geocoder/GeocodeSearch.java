// Stand-in for AMap's geocoding cloud service: GeocodeSearch, reverse geocoding answered from the places of StandInPlaces.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.StandInPlaces;

/**
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK, whose cloud
 * service can't be reached here. A point is reverse geocoded to the known place of
 * {@link StandInPlaces} nearest to it within the query's radius: its city, its street address,
 * and the two as the formatted address; with none in reach the address is empty. The answer (code
 * 1000, as the service's success) reaches the listener on the main thread, as the SDK's does.
 */
public final class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    /** Receives the answers. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, find(query));
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onRegeocodeSearched(result, 1000);
            }
        });
    }

    static RegeocodeAddress find(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        StandInPlaces.Place nearest = null;
        double nearestMeters = query.getRadius();
        for (StandInPlaces.Place place : StandInPlaces.all()) {
            // The query's coordinate type (GPS or AMAP) is ignored and points are compared as
            // given, whereas the cloud service first converts GPS coordinates into its own system.
            double meters = distance(query.getPoint(), place.tip.getPoint());
            if (meters <= nearestMeters) {
                nearest = place;
                nearestMeters = meters;
            }
        }
        if (nearest != null) {
            StreetNumber street = new StreetNumber();
            street.setStreet(nearest.tip.getAddress());
            street.setLatLonPoint(nearest.tip.getPoint());
            street.setDistance((float) nearestMeters);
            address.setStreetNumber(street);
            address.setCity(nearest.city);
            // Only the city and the street make up the formatted address, whereas the service's
            // address also names the district.
            address.setFormatAddress(nearest.city + nearest.tip.getAddress());
        }
        return address;
    }

    /** Metres between two points on the earth's surface (haversine). */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
