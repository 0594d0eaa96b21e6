package com.lorrilin.map.gaode.navigation;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.lorrilin.map.common.info.LatLng;


/**
 * Adapts the AMap location type for the common navigation code (LocationInfo is a class here, so
 * it offers LocationInfo's toLatLng itself).
 */
public class MyAmapLocation extends AMapLocation {

    public LatLng toLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public MyAmapLocation(String msg) {
        super(msg);
    }

    public MyAmapLocation(Location location) {
        super(location);
    }

    public MyAmapLocation(AMapLocation location) {
        super(location);
    }
}
