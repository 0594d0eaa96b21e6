/*
 * Callback that delivers an address string with its latitude and longitude.
 */
package com.lorrilin.tbox.centercontrol.authority;

public interface CurrentLocationListener {
    void onCurrentLocation(String address, double lat, double lng);
}
