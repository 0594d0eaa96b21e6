/*
 * Contract for a map component that writes an address for coordinates into a given TextView,
 * requests the IMEI and can supply its fragment.
 */
package com.lorrilin.tbox.ft.tbox.listener;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

public interface IMapInfo {

    void loadLatLng(double lat, double lon, TextView addressTextView);

    void requestImei();

    void showTargetAddress(double lat, double lon, String name, TextView addressTextView);

    /**
     * Both fragment getters return null by default, so an implementer overrides only the fragment
     * type it provides.
     */
    default android.app.Fragment getMapFragment() {
        return null;
    }

    default Fragment getAndroidXMapFragment() {
        return null;
    }

}
