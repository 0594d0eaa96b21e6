/*
 * Shows a planned route and starts navigation from it. Addresses arrive three ways: intent extras
 * read in onCreate, a sticky AddressSelectEvent delivered when the screen registers with EventBus
 * (or later while it is open), and showResolvedAddress from MyRoutePresenter. Each path stores
 * them in mStartAddress, mEndAddress and mViaAddresses, then calls showRouteAddresses and
 * planRoute. The device cannot travel in the intent, so the static launchers park it in
 * pendingDevice and onCreate takes it once. The MapView needs its lifecycle forwarded from
 * onCreate, onResume, onPause and onDestroy.
 */
package com.lorrilin.map.gaode.ui.amap.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.pelnorex.thinkride.base.BaseActivity;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressSelectEvent;
import unnamed.AppEnvironment;
import unnamed.CoordinateConverter;
import unnamed.FrequentPlace;
import unnamed.NaviConfig;
import unnamed.SpecialAddress;
import unnamed.SqDevice;

/**
 * Route planning: the start, the end and the stops of a route (from the intent or from a sticky
 * {@link AddressSelectEvent}), the route's distance and time, and the start of the navigation.
 * Opened through AMapNavigation.toMapRoute; the navigation screen clears {@link #pendingNavi}.
 */
public class MyAmapRouteActivity extends BaseActivity<MyRoutePresenter> implements RouteContracts.RouteViewContract {

    public static final String EXTRA_START = "start_address";
    public static final String EXTRA_END = "end_address";
    public static final String EXTRA_ROUTE_START_TYPE = "route_start_type";
    public static final String EXTRA_SIMULATE_SPEED = "simulate_speed";
    public static final String EXTRA_START_TIME = "start_time";
    public static final String EXTRA_ALLOW_MOTORWAY = "allow_motorway";
    public static final String EXTRA_FIND_CAR = "find_car";
    public static final String EXTRA_SELF = "is_self";
    public static final String EXTRA_TAKE_CAR_ROUTE_TYPE = "take_car_route_type";
    public static final String EXTRA_FRAGMENT_POSITION = "fragment_position";
    public static final String EXTRA_NEED_REFRESH = "need_refresh";
    public static final String EXTRA_END_TYPE = "end_type";
    public static final String EXTRA_IS_LOOP = "is_loop";
    public static final String EXTRA_END_ADDRESS_TYPE = "end_address_type";
    public static final String EXTRA_NEW_TAKE = "is_new_take";
    public static final String EXTRA_NAVI_END_POINT_ID = "navi_end_point_id";

    /** Message that gives up waiting for the device's navigation check. */
    public static final int MSG_CHECK_TIMEOUT = 15;

    /** Set while a navigation is being started from this screen. */
    public static boolean pendingNavi;
    /** The long-press hint was closed (here or on the map input screen) for this process. */
    public static boolean longPressTipDismissed;

    /** The device the route is planned for; a device is not parcelable, so it is handed over here. */
    private static SqDevice pendingDevice;

    public MapView mapView;
    public AMap aMap;
    public TextView tvStart, tvEnd, tvRouteInfo, tvStartNavi;
    public AddressInput mStartAddress, mEndAddress;
    public List<AddressInput> mViaAddresses = new ArrayList<>();
    public SqDevice device;
    public boolean findCar;
    /**
     * Bound to the main looper so posted messages run on the UI thread; onDestroy removes every
     * pending one.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper());

    /**
     * Passes no device, so pendingDevice is set to null for this launch.
     */
    public static void startShared(Context context, AddressInput start, AddressInput end, int routeStartType,
                                   int simulateSpeed, long startTime, boolean allowMotorway) {
        Intent intent = new Intent(context, MyAmapRouteActivity.class);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        intent.putExtra(EXTRA_ROUTE_START_TYPE, routeStartType);
        intent.putExtra(EXTRA_SIMULATE_SPEED, simulateSpeed);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_ALLOW_MOTORWAY, allowMotorway);
        launch(context, intent, null);
    }

    public static void startWithDevice(Context context, SqDevice device) {
        launch(context, new Intent(context, MyAmapRouteActivity.class), device);
    }

    public static void startWithMode(Context context, SqDevice device, boolean isSelf, int takeCarRouteType) {
        Intent intent = new Intent(context, MyAmapRouteActivity.class);
        intent.putExtra(EXTRA_SELF, isSelf);
        intent.putExtra(EXTRA_TAKE_CAR_ROUTE_TYPE, takeCarRouteType);
        launch(context, intent, device);
    }

    /**
     * Also sets findCar, which isFindCar reports to callers holding this screen.
     */
    public static void startFindCar(Context context, SqDevice device, int takeCarRouteType, AddressInput start, AddressInput end) {
        Intent intent = new Intent(context, MyAmapRouteActivity.class);
        intent.putExtra(EXTRA_FIND_CAR, true);
        intent.putExtra(EXTRA_TAKE_CAR_ROUTE_TYPE, takeCarRouteType);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        launch(context, intent, device);
    }

    public static void searchResultList(Context context, SqDevice device, int fragmentPosition, boolean isNeedRefresh) {
        Intent intent = new Intent(context, MyAmapRouteActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_POSITION, fragmentPosition);
        intent.putExtra(EXTRA_NEED_REFRESH, isNeedRefresh);
        launch(context, intent, device);
    }

    public static void startWithAddress(Context context, SqDevice device, LatLng latLng, String address, String endType,
                                        int isLoop, int endAddressType, boolean isNewTake, String naviEndPointId) {
        Intent intent = new Intent(context, MyAmapRouteActivity.class);
        // The address text serves as both the keyword and the second field of the end row, with
        // type 2 as the input screen uses for its end row.
        intent.putExtra(EXTRA_END, new AddressInput(2, address, address, latLng));
        intent.putExtra(EXTRA_END_TYPE, endType);
        intent.putExtra(EXTRA_IS_LOOP, isLoop);
        intent.putExtra(EXTRA_END_ADDRESS_TYPE, endAddressType);
        intent.putExtra(EXTRA_NEW_TAKE, isNewTake);
        intent.putExtra(EXTRA_NAVI_END_POINT_ID, naviEndPointId);
        launch(context, intent, device);
    }

    /**
     * Every launch overwrites pendingDevice, and the next onCreate to run takes it.
     */
    private static void launch(Context context, Intent intent, SqDevice device) {
        pendingDevice = device;
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
        // work.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Both helpers accept null, so a caller holding no screen gets null or false instead of an
     * exception.
     */
    public static Handler getMessageHandler(MyAmapRouteActivity activity) {
        return activity == null ? null : activity.messageHandler;
    }

    public static boolean isFindCar(MyAmapRouteActivity activity) {
        return activity != null && activity.findCar;
    }

    @Override
    public MyRoutePresenter setPresenter() {
        return new MyRoutePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_amap_route);
        // Cleared once taken, so a screen created later without going through launch gets no
        // device.
        device = pendingDevice;
        pendingDevice = null;
        Intent intent = getIntent();
        mStartAddress = intent.getParcelableExtra(EXTRA_START);
        mEndAddress = intent.getParcelableExtra(EXTRA_END);
        findCar = intent.getBooleanExtra(EXTRA_FIND_CAR, false);

        mapView = findViewById(R.id.amap_route_mapView);
        // The map view must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        tvStart = findViewById(R.id.tv_route_start);
        tvEnd = findViewById(R.id.tv_route_end);
        tvRouteInfo = findViewById(R.id.tv_route_info);
        tvStartNavi = findViewById(R.id.tv_start_navi);
        findViewById(R.id.iv_route_back).setOnClickListener(v -> finish());
        tvStartNavi.setOnClickListener(v -> startNavi());

        // Registration delivers any pending sticky AddressSelectEvent right here, after the views
        // exist; onAddressSelected shows and plans it, and the two calls below then run again on
        // the updated fields.
        EventBus.getDefault().register(this);
        showRouteAddresses(mStartAddress, mEndAddress, mViaAddresses);
        mPresenter.refreshNaviState();
        planRoute();
    }

    /**
     * Sticky, so the addresses picked on the search, favourites or home screen before this screen
     * opened arrive at registration; null parts keep what the screen has.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddressSelected(AddressSelectEvent event) {
        // Removed first so the same addresses are not delivered again to the next screen that
        // registers.
        EventBus.getDefault().removeStickyEvent(AddressSelectEvent.class);
        if (event.getStart() != null) {
            mStartAddress = event.getStart();
        }
        if (event.getEnd() != null) {
            mEndAddress = event.getEnd();
        }
        if (event.getStops() != null) {
            // Copied so later changes to the event's list do not reach this screen.
            mViaAddresses = new ArrayList<>(event.getStops());
        }
        // If the views are not set yet, the fields are still stored, and onCreate shows them.
        if (tvStart != null) {
            showRouteAddresses(mStartAddress, mEndAddress, mViaAddresses);
            planRoute();
        }
    }

    /** The start falls back to the current location; nothing is planned without an end. */
    public void planRoute() {
        // Without an end point the start button is disabled, and no distance, camera move or
        // history save happens.
        if (mEndAddress == null || mEndAddress.getNaviLatLng() == null) {
            tvStartNavi.setEnabled(false);
            return;
        }
        tvStartNavi.setEnabled(true);
        LatLng start = getStartLatLng();
        LatLng end = mEndAddress.getNaviLatLng();
        if (start != null) {
            // A straight-line distance is shown at once, before the presenter checks the pair; it
            // is skipped when neither a start point nor a current location is known.
            float meters = (float) AppEnvironment.getNavigation().calculateLineDistance(start, end);
            showRouteInfo(0, formatDistance(meters), "");
            mPresenter.checkRouteDistance(mStartAddress, mEndAddress);
        }
        // The camera centers on the end at zoom 14, converted to the map SDK's coordinate type.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CoordinateConverter.toAmapLatLng(end), 14));
        List<AddressInput> history = new ArrayList<>();
        // The start may be null here when the current location stands in for it.
        history.add(mStartAddress);
        history.add(mEndAddress);
        mPresenter.saveAddressHistory(history);
    }

    private LatLng getStartLatLng() {
        if (mStartAddress != null && mStartAddress.getNaviLatLng() != null) {
            return mStartAddress.getNaviLatLng();
        }
        return AppEnvironment.getInstance().getCurrentLatLng();
    }

    private String formatDistance(float meters) {
        // Example: 1234.5 m gives "1.2" followed by the km string; 850.7 m gives 850 followed by
        // the m string, cut off, not rounded.
        if (meters >= 1000) {
            // Locale.US keeps a dot as the decimal sign whatever the device language.
            return String.format(java.util.Locale.US, "%.1f", meters / 1000) + getString(R.string.km);
        }
        return (int) meters + getString(R.string.m);
    }

    /**
     * Starts the route calculation (the navigation starts on its first route) after the device
     * says whether it can show road navigation, then opens the navigation screen.
     */
    public void startNavi() {
        LatLng start = getStartLatLng();
        // Without a start point or current location, or without an end, nothing is calculated and
        // pendingNavi keeps its old value.
        if (start == null || mEndAddress == null) {
            showToast(R.string.failed_to_get_location_information);
            return;
        }
        // Set before the calculation starts, so it is already true when the navigation screen
        // opens.
        pendingNavi = true;
        // The start POI id is null when the current location stands in for the start.
        AppEnvironment.getNavigation().startCalculateRoute(start, mEndAddress.getNaviLatLng(),
                mStartAddress == null ? null : mStartAddress.getPoiId(), mEndAddress.getPoiId());
        // Without a device the phone navigates alone; a device must be able to show road navigation.
        DeviceFunction function = DeviceFunctionManager.get(device == null ? "" : device.getKey());
        // The flag passed to result is true when there is no device or when the device's function
        // set includes road navigation; the callback also gets the presenter's navigation
        // parameters and that function set.
        new RouteCheckCallback(this, mPresenter.getNaviParam(), function).result(device == null || function.isRoadNavi());
    }

    @Override
    public void clearRouteView() {
        tvRouteInfo.setText("");
    }

    @Override
    public void clearRouteOverlay() {
        // Removes every marker and line the map holds, not only the route's.
        aMap.clear();
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    @Override
    public void setAvoidTolls(boolean avoid) {
    }

    @Override
    public void showRouteInfo(int routeIndex, String distance, String duration) {
        // An empty duration shows the distance alone, as planRoute does before a route is known;
        // otherwise the two are joined by a space.
        tvRouteInfo.setText(TextUtils.isEmpty(duration) ? distance : distance + " " + duration);
    }

    @Override
    public void showRouteAddresses(AddressInput startAddress, AddressInput endAddress, List<AddressInput> viaAddresses) {
        // A null start reads as my location, matching getStartLatLng's fallback to the current
        // location.
        tvStart.setText(startAddress == null ? getString(R.string.my_location) : startAddress.getKeyword());
        tvEnd.setText(endAddress == null ? getString(R.string.input_destination) : endAddress.getKeyword());
    }

    @Override
    public void showResolvedAddress(long requestId, AddressInput addressInput) {
        // A resolved address replaces only the end; a null answer keeps the current end.
        if (addressInput != null) {
            mEndAddress = addressInput;
            showRouteAddresses(mStartAddress, mEndAddress, mViaAddresses);
            planRoute();
        }
    }

    @Override
    public void showRouteEndpoints(AddressInput startAddress, AddressInput endAddress, List<AddressInput> viaAddresses) {
        showRouteAddresses(startAddress, endAddress, viaAddresses);
    }

    @Override
    public void showRouteType(int routeIndex) {
    }

    @Override
    public void showRouteRank(int rankIndex) {
    }

    @Override
    public void showPlaceType(int placeIndex) {
    }

    @Override
    public void showNaviToggles(boolean avoidHighwayEnabled, boolean avoidTollModeEnabled, boolean trafficEnabled,
                                boolean avoidTollsEnabled, boolean congestionAvoidEnabled, boolean routeModeEnabled,
                                boolean naviPreferenceEnabled) {
        // Only the traffic toggle has an effect on this screen.
        aMap.setTrafficEnabled(trafficEnabled);
    }

    @Override
    public void showRouteDetail(String distance, String duration, boolean highRisk, long startMillis, long endMillis) {
        showRouteInfo(0, distance, duration);
    }

    @Override
    public void showNaviStart() {
        // Re-enables the start button that planRoute may have disabled.
        tvStartNavi.setEnabled(true);
    }

    @Override
    public void showNaviMode(int mapType) {
    }

    @Override
    public void showAlongRoutePois(List<RoutePOIItem> poiList, int code, RoutePOISearch.RoutePOISearchType searchType) {
    }

    @Override
    public void showSpecialPlace(int placeType, SpecialAddress specialAddress) {
    }

    @Override
    public void hideNaviPanel() {
    }

    @Override
    public void showRouteCount(int routeCount) {
    }

    @Override
    public void showNaviPreference(int naviType) {
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    @Override
    public void showSpecialAddress(int placeType, SpecialAddress specialAddress) {
    }

    @Override
    public void showFavorites(List<NaviConfig> favoriteList) {
    }

    @Override
    public void showFrequentPlaces(List<FrequentPlace> frequentPlaceList) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView must follow the activity's resume and pause.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending message and callback on the handler, so none runs
        // after the screen is gone.
        messageHandler.removeCallbacksAndMessages(null);
        // The map view is destroyed before the base activity's teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
