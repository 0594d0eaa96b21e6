/*
 * Shows one vehicle's last reported position as a centred marker, its address, and a button that
 * plans a route to it. start packs the device id, the location and an optional navigation
 * coordinate into the intent, and onCreate reads them back. onCreate then chooses the route end,
 * builds the map and shows the stored address. When the location has no place name, it replaces
 * that address with a reverse-geocoded one. The MapView is driven by forwarding each activity
 * lifecycle callback to it, starting with onCreate before the map is used.
 */
package com.lorrilin.map.gaode.ui.searchVechive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.R;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;

import unnamed.AppEnvironment;

/**
 * Where the vehicle is: its last reported position on the map with its address, and a route to
 * it. Opened through AMapNavigation.toVechiveLocationPage from the home page and the T-Box.
 */
public class VechiveLocationActivity extends AppCompatActivity {

    /**
     * Intent extra keys written by start and read back in onCreate, so a key renamed in one place
     * must change in the other.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_NAVI_LAT_LNG = "navi_lat_lng";

    public MapView mapView;
    public AMap aMap;
    public TextView tvAddress;
    public String deviceId;
    public SecurityLocation location;
    /** Where the route to the vehicle ends: the navigation coordinate when given, else the position. */
    public LatLng target;

    /**
     * currentLatLngForSqNavi, when not null, is the vehicle's position for the navigation
     * (latitude, longitude); it may differ from the location shown.
     */
    public static void start(Context context, String deviceId, SecurityLocation location, double[] currentLatLngForSqNavi) {
        Intent intent = new Intent(context, VechiveLocationActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_LOCATION, location);
        intent.putExtra(EXTRA_NAVI_LAT_LNG, currentLatLngForSqNavi);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vechive_location);
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // The location must be present: the target fallback, the marker and the address are all
        // read from it without a null check.
        location = getIntent().getParcelableExtra(EXTRA_LOCATION);
        double[] naviLatLng = getIntent().getDoubleArrayExtra(EXTRA_NAVI_LAT_LNG);
        // The navigation coordinate is used only when the array holds at least two values. For
        // example, {30.1, 120.2} gives a target of (30.1, 120.2), while null or a one-element
        // array falls back to the location's own latitude and longitude.
        target = naviLatLng != null && naviLatLng.length >= 2 ? new LatLng(naviLatLng[0], naviLatLng[1])
                : new LatLng(location.getLatitude(), location.getLongitude());

        mapView = findViewById(R.id.map_view_vehicle);
        // The MapView must receive onCreate with the saved state before getMap and the later
        // lifecycle calls.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        tvAddress = findViewById(R.id.tv_vehicle_address);
        findViewById(R.id.iv_vehicle_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_vehicle_navi).setOnClickListener(v -> routeToVehicle());

        // The marker and camera use the reported location, not target, so the route end can differ
        // from the pin. The anchor (0.5, 0.5) centres the icon on the point, and zoom 16 frames
        // the surrounding streets.
        com.amap.api.maps.model.LatLng position = new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude());
        aMap.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_motorcycle)).anchor(0.5f, 0.5f));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));

        // The stored address is shown at once, so the label has text even if the lookup below
        // never answers.
        showAddress(location.getAddress(this));
        // A position without a place name is looked up.
        if (TextUtils.isEmpty(location.getFeature()) && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
            AppEnvironment.getMapService().reGeocode(this, new LatLng(location.getLatitude(), location.getLongitude()),
                    address -> {
                        // The callback can arrive after the screen starts closing, so it updates
                        // nothing then. An empty result keeps the address already shown.
                        if (!isFinishing() && !TextUtils.isEmpty(address.getFormatAddress())) {
                            showAddress(address.getFormatAddress());
                        }
                    });
        }
    }

    public void showAddress(String address) {
        tvAddress.setText(address);
    }

    /** Plans the route from here to the vehicle, as the find-the-car route. */
    public void routeToVehicle() {
        // The end's name and address are both the label's current text, so a reverse-geocoded
        // address is used only if it arrived before the tap.
        AddressInput end = new AddressInput(2, tvAddress.getText().toString(), tvAddress.getText().toString(), target);
        MyAmapRouteActivity.startFindCar(this, null, 1, null, end);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
