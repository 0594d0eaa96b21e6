package com.lorrilin.map.gaode.navigation;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.lorrilin.map.common.info.LatLng;

import unnamed.LocationInfo;

/**
 * Adapts the AMap location type to LocationInfo so the common navigation code can use it.
 */
public class MyAmapLocation extends AMapLocation implements LocationInfo {

    @Override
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
