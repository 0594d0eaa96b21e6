/*
 * Shows a map on which the user long-presses to pick a point, then returns that point to the
 * caller as a Tip. launch starts it for a result. A long press stamps requestTime and asks
 * MyRoutePresenter to reverse-geocode the point; showResolvedAddress drops replies with an older
 * stamp, marks the point and fills the result panel. The navigation button packs the kept address,
 * keyword and point into a Tip under "data" and finishes with RESULT_OK. Location fixes arrive
 * over EventBus and pass to the listener AMap supplies through activate; many RouteViewContract
 * methods are left empty here.
 */
package com.lorrilin.map.gaode.ui.amap.input;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.gaode.R;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;
import com.lorrilin.map.gaode.ui.amap.route.MyRoutePresenter;
import com.lorrilin.map.gaode.ui.amap.route.RouteContracts;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEnvironment;
import unnamed.CoordinateConverter;
import unnamed.FrequentPlace;
import unnamed.NaviConfig;
import unnamed.SpecialAddress;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeColors;
import unnamed.ToastUtil;

public class MapInputActivity extends BaseActivity<MyRoutePresenter> implements LocationSource, RouteContracts.RouteViewContract {

    public AMap aMap;
    public MapView mapView;
    public QMUITopBarLayout topBarLayout;
    /**
     * Request code that launch passes to startActivityForResult.
     */
    public static final int REQUEST_CODE = 15;

    public RelativeLayout rlLongPress, rlSearchResult;
    public TextView tvSingleAddressName, tvSingleAddress, tvLongPressLabel;
    public ImageButton ibLongPressTip;

    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged drops every
     * fix.
     */
    public OnLocationChangedListener mListener;
    /**
     * Last successful fix; activate centres the camera on it when one exists.
     */
    public LatLng lastLatLng;
    public MyLocationStyle myLocationStyle;
    public String address, keyword;
    /**
     * Timestamp of the latest long press; showResolvedAddress ignores any reply that carries
     * another value.
     */
    public long requestTime = 0;
    /**
     * Only the most recent marker is kept; clearRouteOverlay removes it before a new one is added.
     */
    public Marker selectMarker;
    /**
     * Point handed back in the Tip when navigation is tapped.
     */
    public LatLonPoint selectLatLonPoint;

    private void initLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        // At this point the map may have no style yet, and then updateLocationIcon returns without
        // effect; the call at the end runs after a style has been set.
        updateLocationIcon();// 设置小蓝点的图标
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        //自定义小蓝点锚点
        myLocationStyle.anchor(0.5f, 0.5f);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // The style is set first with the anchor, then again with the location type 5 applied on
        // top, and once more by updateLocationIcon with the icon.
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));//设置定位蓝点的Style
        updateLocationIcon();// 设置小蓝点的图标
    }


    /**
     * Must run after aMap is assigned, since hideLoading3 does nothing while aMap is null; the
     * first call centres on the current position when one is stored.
     */
    private void initMap() {
        hideLoading3();
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Stamping before the request lets showResolvedAddress match the reply. A later
                // long press overwrites the stamp, so a slower earlier reply is discarded.
                requestTime = System.currentTimeMillis();
                mPresenter.reverseGeocode(MapInputActivity.this, latLng, requestTime);
            }
        });
        initLocationStyle();
    }

    public static void launch(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, MapInputActivity.class);
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    public void showRouteInfo(int index, String routeName, String routeAddress) {

    }

    private void bindView() {
        topBarLayout = findViewById(R.id.top_bar);
        rlLongPress = findViewById(R.id.rl_long_press);
        tvLongPressLabel = findViewById(R.id.tv_long_press_label);
        ibLongPressTip = findViewById(R.id.ib_long_press_tip);
        mapView = findViewById(R.id.amap_route_mapView);
        tvSingleAddressName = findViewById(R.id.tv_single_address_name);
        tvSingleAddress = findViewById(R.id.tv_single_address);
        rlSearchResult = findViewById(R.id.rl_search_result);

        // Re-centres the camera through hideLoading3 at zoom 16.
        findViewById(R.id.iv_do_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading3();
            }
        });
        findViewById(R.id.iv_single_address_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlSearchResult.setVisibility(View.GONE);
                    }
                });
        // Builds the result for the caller: address, and keyword as the name, from the last
        // resolved point, with its position from selectLatLonPoint.
        findViewById(R.id.tv_single_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Tip tip = new Tip();
                tip.setAddress(address);
                tip.setName(keyword);
                tip.setPostion(selectLatLonPoint);
                intent.putExtra("data", tip);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        ibLongPressTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is a static on MyAmapRouteActivity, so dismissing the hint here is seen
                // by any code that reads that flag while the process lives, including the check
                // below when this screen opens again.
                MyAmapRouteActivity.longPressTipDismissed = true;
                rlLongPress.setVisibility(View.GONE);
            }
        });
        // The hint shows only when it has not been dismissed and a token is present;
        // TextUtils.isEmpty treats a null token and an empty one alike.
        if (MyAmapRouteActivity.longPressTipDismissed || TextUtils.isEmpty(AppEnvironment.getInstance().getToken())) {
            rlLongPress.setVisibility(View.GONE);
        } else {
            rlLongPress.setVisibility(View.VISIBLE);
            tvLongPressLabel.setText(getString(R.string.map_input_tip));
        }

    }

    @Override
    public MyRoutePresenter setPresenter() {
        return new MyRoutePresenter();
    }

    /**
     * Gets the map only once; later calls keep the existing aMap and skip initMap.
     */
    private void setupMap() {
        //获取地图对象
        if (aMap == null) {
            aMap = mapView.getMap();
            initMap();
        }
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    /**
     * Order matters: views are bound after setContentView, mapView.onCreate runs before getMap in
     * setupMap, and initTopBar needs the topBarLayout found by bindView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取地图控件引用
        setContentView(R.layout.activity_map_input);
        bindView();
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        initTopBar();
        setupMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread, since needEventBus returns true. Only fixes with
     * error code 0 reach the map's listener and update lastLatLng.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener == null || aMapLocation == null) {
            return;
        }
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            lastLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        } else {
            int errCode = aMapLocation.getErrorCode();
            String errInfo = aMapLocation.getErrorInfo();
        }
    }

    /**
     * MapView needs each activity lifecycle call forwarded to it, as also done in onResume,
     * onSaveInstanceState and onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * AMap hands over its listener here once location is enabled in initMap; from then on, fixes
     * from onLocationChanged are passed to it.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        LogWrapper.d(TAG, "activate: ");
        mListener = listener;
        if (lastLatLng != null && aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(lastLatLng));//移动摄像头
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public void showRouteCount(int length) {

    }

    @Override
    public void showRouteEndpoints(AddressInput fromAddress, AddressInput toAddress, List<AddressInput> addressInputList) {

    }

    @Override
    public void showRouteAddresses(AddressInput fromAddress, AddressInput toAddress, List<AddressInput> addressInputList) {

    }

    @Override
    public void showRouteDetail(String remaining, String totalTime, boolean showTrafficLights, long dateRemaining, long arrive) {

    }

    @Override
    public void clearRouteView() {

    }

    /**
     * Builds the centred title label, with its text size in pixels taken from font_toolbar_title.
     */
    public TextView getTitleView() {
        TextView textView = new TextView(this);
        textView.setText("\u5730\u56fe\u9009\u70b9");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        textView.setTextColor(getResources().getColor(R.color.textColor));
        return textView;
    }

    /**
     * Hides the bar's bottom divider and adds a back button whose id comes from
     * ThemeColors.generateViewId; tapping it finishes without setting a result.
     */
    public void initTopBar() {
        topBarLayout.setBottomDividerAlpha(0);
        topBarLayout.updateBottomSeparatorColor(Color.WHITE);
        TextView textView = getTitleView();
        topBarLayout.setCenterView(textView);
        //构造导航栏左侧的常规图标按钮
        View backButton = topBarLayout.addLeftImageButton(R.drawable.sq_icon_back, ThemeColors.generateViewId());
        //设置导航栏左侧图标点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void showRouteType(int routeType) {

    }

    @Override
    public void setAvoidTolls(boolean avoidTolls) {

    }

    @Override
    public void setTrafficEnabled(boolean enabled) {

    }

    @Override
    public void showRouteRank(int routeRank) {

    }

    @Override
    public void showNaviPreference(int index) {

    }

    @Override
    public void showNaviToggles(boolean restrictionOn, boolean avoidJamOn, boolean navTtsOn, boolean muteEventHintsOn, boolean enlargeMapOn, boolean autoScaleOn, boolean strictReroute) {

    }

    /**
     * Replies stamped with an older requestTime are ignored, so only the latest long press updates
     * the map; a null address shows a no-data toast instead.
     */
    @Override
    public void showResolvedAddress(long requestTime, AddressInput addressInput) {
        if (this.requestTime != requestTime) {
            return;
        }
        if (addressInput == null) {
            ToastUtil.showToast(this, getString(R.string.search_no_data));
            return;
        }
        // Removes the previous marker so that only one selection shows.
        clearRouteOverlay();
        // 添加选中点的标记
        MarkerOptions startMarkerOptions = mPresenter.createMarkerOptions(this, -1);
        // The resolved point is kept for the returned Tip, and the marker is placed at the same
        // coordinates; getNaviLatLng must be non-null here.
        selectLatLonPoint = new LatLonPoint(addressInput.getNaviLatLng().getLatitude(), addressInput.getNaviLatLng().getLongitude());
        selectMarker = aMap.addMarker(startMarkerOptions.position(new LatLng(addressInput.getNaviLatLng().getLatitude(), addressInput.getNaviLatLng().getLongitude())));
        rlSearchResult.setVisibility(View.VISIBLE);
        // address and keyword are kept for the Tip built when navigation is tapped.
        this.address = addressInput.getAddress();
        this.keyword = addressInput.getKeyword();
        tvSingleAddressName.setText(addressInput.getKeyword());
        tvSingleAddress.setText(addressInput.getAddress());
    }

    @Override
    public void clearRouteOverlay() {
        if (selectMarker != null) {
            selectMarker.remove();
            selectMarker.destroy();
        }
    }

    @Override
    public void showNaviMode(int naviModeIndex) {

    }

    @Override
    public void showNaviStart() {

    }

    @Override
    public void hideNaviPanel() {

    }

    @Override
    public void showSpecialPlace(int placeType, SpecialAddress address) {

    }

    @Override
    public void showSpecialAddress(int placeType, SpecialAddress address) {

    }

    @Override
    public void showPlaceType(int placeType) {

    }

    @Override
    public void showAlongRoutePois(List<RoutePOIItem> routePOIItems, int routeIndex, RoutePOISearch.RoutePOISearchType poiType) {

    }

    @Override
    public void showFavorites(List<NaviConfig> favorites) {

    }

    @Override
    public void showFrequentPlaces(List<FrequentPlace> frequentPlaces) {

    }

    /**
     * Asks CoordinateConverter for a new location. If a current position is already stored, it
     * then moves the camera there at zoom 16. It does nothing before aMap exists.
     */
    @Override
    public void hideLoading3() {
        if (aMap != null){
            CoordinateConverter.getInstance().requestLocation();
            if (CoordinateConverter.getInstance().getCurrentNaviLatLng() != null){
                LatLng location = new LatLng(CoordinateConverter.getInstance().getCurrentNaviLatLng().getLatitude(), CoordinateConverter.getInstance().getCurrentNaviLatLng().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f));
            }
        }
    }

    /**
     * Picks the motor icon when the car type is CarType.Motor and the default location icon
     * otherwise, then reapplies the style. It uses the myLocationStyle field, so it must run after
     * initLocationStyle creates that field.
     */
    public final void updateLocationIcon() {
        if (aMap.getMyLocationStyle() == null) {
            return;
        }
        int carDrawableId = CarType.Motor == AppEnvironment.getInstance().getCarType() ? R.drawable.ic_nav_driving_motor : R.drawable.location;
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(carDrawableId));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        LogWrapper.e(TAG, "\u5f53\u524d\u5bfc\u822a\u7c7b\u578b:: " + AppEnvironment.getInstance().getCarType() + " - " + carDrawableId);
    }
}
