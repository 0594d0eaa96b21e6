/*
 * Runs the turn-by-turn navigation screen on top of BaseNaviActivity: it starts AMap navigation,
 * mirrors navigation callbacks (lanes, junction views, service areas, navi info) into NaviCache,
 * and swaps between a navigation panel, an along-route search panel and a search-results panel. A
 * Handler with the STATE_* message codes drives timed returns: back to the navigation panel after
 * inactivity, hiding the "pass point added" banner and clearing the service-area list. Along-route
 * POI results are drawn as numbered markers kept in alongWayMarkers, and selection changes arrive
 * through EventBus events. Launch goes through startWhenReady, which defers opening the screen
 * until the navigation engine reports it is ready.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.AMapModeCrossOverlay;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.pelnorex.thinkride.base.IBaseView;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.gaode.R;
import com.lorrilin.map.gaode.navigation.AMapNavigation;
import com.lorrilin.map.gaode.ui.amap.adapter.SearchAlongWayAdapter;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;
import com.lorrilin.map.gaode.ui.projection.adapter.ServerAreaAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlongWaySelectEvent;
import unnamed.AppEnvironment;
import unnamed.AutoDisposeBinding;
import unnamed.BleConnectionManager;
import unnamed.ConfirmDialogHelper;
import unnamed.DayNightEvent;
import unnamed.DialogBuilder;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.InitCallback;
import unnamed.NaviCache;
import unnamed.NaviCarHelper;
import unnamed.NaviOptionsHelper;
import unnamed.NaviSettingChangedEvent;
import unnamed.NavStopEvent;
import unnamed.NavigationStopEvent;
import unnamed.PassPointEvent;
import unnamed.ProjectionCommandEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeColors;
import unnamed.TimeTextBuilder;
import unnamed.ToastUtil;
import unnamed.WaitDialog;
import unnamed.WindowHelper;

/**
 * 带有业务逻辑的封装页面
 */
public class NaviNaviActivity extends BaseNaviActivity  implements NaviContracts.PoiPresenter,IBaseView,View.OnClickListener {
    /**
     * Intent extra keys read back in onCreate and onCalculateRouteSuccess; the navi type defaults
     * to 1 wherever it is read.
     */
    public static final String EXTRA_NAVI_TYPE = "navi_type";
    public static final String EXTRA_FIND_CAR = "find_car";
    public static final String EXTRA_DEVICE = "device";
    /**
     * Camera zoom used when the screen opens, when leaving full view and when centring on a
     * selected search result.
     */
    public static final int DEFAULT_ZOOM = 17;
    /**
     * Set from EXTRA_FIND_CAR in onCreate; when true, pressing back also stops navigation and runs
     * the cancel flow.
     */
    public boolean findCar = false;
    /**
     * Markers for the current along-route results; index i holds the marker labelled i + 1,
     * matching row i of searchAlongWayAdapter.
     */
    public List<Marker> alongWayMarkers = new ArrayList<>();
    /**
     * Set when a pass point is added with no existing waypoints, so that the next successful route
     * calculation shows the "added" banner; reset on both route success and failure.
     */
    public boolean pendingSearchResult = false;
    /**
     * Timestamp of the running along-route search, or 0 when idle; a non-zero value blocks
     * reopening the search panel until showPoiResults resets it.
     */
    public long lastSearchTime = 0;
    /**
     * Static, so it is shared by every instance and survives the activity; the zoom seek bar
     * changes it and it starts at 17.1.
     */
    public static float zoomLevel = DEFAULT_ZOOM + 0.1f;
    /**
     * Saves the navi type in settings before starting the activity; clear drops the stored
     * InitCallback once it has done its job.
     */
    public static void launch(final Context context, final int type, final boolean findCar, boolean clear) {
        AppEnvironment.getSettings().setNaviType(type);
        Intent intent = new Intent(context, NaviNaviActivity.class);
        intent.putExtra(EXTRA_NAVI_TYPE, type);
        intent.putExtra(EXTRA_FIND_CAR, findCar);
        context.startActivity(intent);
        if (clear) {
            AppEnvironment.setInitCallback(null);
        }
    }

    public static void start(Context context) {
        startWhenReady(context, 1, false);
    }

    /**
     * If the navigation engine has no AMapNavi yet, registers a one-shot callback and sends the
     * user to the location service; the callback launches with clear = true so it is removed after
     * use. Otherwise the screen opens at once with no callback to clear.
     */
    public static void startWhenReady(final Context context, int naviType, final boolean findCar) {
        if (!AppEnvironment.getNavigation().hasMapNavi()) {
            AppEnvironment.setInitCallback(new InitCallback() {
                @Override
                public void onReady() {
                    launchAfterInit(context, naviType, findCar, true);
                }
            });
            AppEnvironment.getSettings().toLocationService(context);
        } else {
            launch(context, naviType, findCar, false);
        }
    }

    public ImageView fullCableIcon;
    public RelativeLayout searchLayout;
    public RelativeLayout searchResultLayout;
    public SearchAlongWayAdapter searchAlongWayAdapter;
    public ImageView searchIcon;
    public LinearLayout naviInfoLayout;
    public LinearLayout addPointSuccessLayout;
    public TextView arriveTimeText;
    public TextView mileAndTimeText;
    public RecyclerView searchResultList;
    public TextView resumeText;
    public LinearLayout exitConfirmLayout;
    public NaviPresenter presenter;
    public AMapModeCrossOverlay modeCrossOverlay;

    /**
     * Hides the "pass point added" banner and cancels its pending 5-second auto-hide so a stale
     * message cannot fire later.
     */
    @Override
    public void pausePoiSearch() {
        addPointSuccessLayout.setVisibility(View.GONE);
        handler.removeMessages(STATE_SEARCH);
    }

    /**
     * Shows the banner and schedules STATE_SEARCH, which the handler turns into hiding it again
     * after 5 seconds.
     */
    @Override
    public void finishPoiSearch() {
        addPointSuccessLayout.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(STATE_SEARCH, 5000);
    }

    /**
     * Shows a single reused WaitDialog while a route is recalculated; refreshPois dismisses it
     * when the calculation succeeds or fails.
     */
    @Override
    public void clearPois() {
        //加载中
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    @Override
    public void refreshPois() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
    @Override
    public void handlePoiAction(TimeTextBuilder poiAction) {
        mileAndTimeText.setText(poiAction.getDistanceValue() + poiAction.getDistanceUnit() + poiAction.getTimeText());

        CharSequence format = String.format(getString(R.string.arrive), poiAction.getArriveTime());
        arriveTimeText.setText(format);
    }
    /**
     * Always returns the UI to the navigation panel first. Bikes stop there without rerouting. If
     * the current path already has waypoints the user must confirm before the point is passed on;
     * otherwise pendingSearchResult is set so the banner appears after the new route is
     * calculated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPassPoint(final PassPointEvent event) {
        handler.removeMessages(STATE_NAVI);
        selectPoi(STATE_NAVI);
        if (AppEnvironment.getSettings().getCarType() == CarType.Bike) {
            return;
        }
        AMapNavi mapNavi = null;
        // Any failure to reach the AMap navigator, including a cast failure when the navigation is
        // not an AMapNavigation, leaves mapNavi null and ends the method.
        try {
            AMapNavigation navigation = (AMapNavigation) AppEnvironment.getNavigation();
            mapNavi = navigation.getMapNavi();
        } catch (Exception ignored) {
        }
        if (mapNavi == null) {
            return;
        }
        AMapNaviPath naviPath = mapNavi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        List<NaviLatLng> wayPoint = naviPath.getWayPoint();
        if (wayPoint != null && wayPoint.size() != 0) {
            ConfirmDialogHelper.showConfirm(this, new DialogBuilder.DialogButtonListener() {
                @Override
                public void onClick(View dialog) {
                    getPresenter(NaviNaviActivity.this).onPoiSelected(event.getPoint());

                }
            });
        } else {
            pendingSearchResult = true;
            presenter.onPoiSelected(event.getPoint());
        }
    }
    /**
     * Static accessor used from the confirm dialog's anonymous listener to reach the presenter
     * field of this activity.
     */
    public static NaviPresenter getPresenter(NaviNaviActivity naviNaviActivity) {
        return naviNaviActivity.presenter;
    }
    public static void launchAfterInit(Context context, int naviType, boolean findCar, boolean clear) {
        launch(context, naviType, findCar, clear);


    }

    /**
     * Lane, cross and model-cross hide/show overrides keep NaviCache in step with what is on
     * screen: show stores the data and hide clears it to null.
     */
    @Override
    public void hideLaneInfo() {
        super.hideLaneInfo();
        //清楚数据
        NaviCache.setLaneInfo(null);
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        super.showLaneInfo(aMapLaneInfo);
        LogWrapper.e("showLaneInfo", "----------------------------------------------------");
        //保存数据
        NaviCache.setLaneInfo(aMapLaneInfo);
    }

    /**
     * The traffic bar, and with it the service-area list through setProgressBarVisible, is hidden
     * while a junction view is shown and restored here.
     */
    @Override
    public void hideCross() {
        super.hideCross();
        //清楚缓存
        NaviCache.setCross(null);
        this.setProgressBarVisible(true);
    }

    @Override
    public void hideModeCross() {
        super.hideModeCross();
        //清楚缓存
        NaviCache.setModelCross(null);

        this.setProgressBarVisible(true);


        // Removes the overlay created by drawModeCross and forgets it, so the next model cross
        // builds a fresh one.
        if(crossOverlay != null){
            crossOverlay.remove();
            crossOverlay = null;
        }
    }

    /**
     * Must run before any other view access in onCreate, because selectPoi, onLockMap and the
     * handler all use these fields without null checks.
     */
    private void bindView() {
        fullCableIcon = findViewById(R.id.iv_full_cable);
        searchLayout = findViewById(R.id.view_search);
        arriveTimeText = findViewById(R.id.tv_arrive_time);
        naviInfoLayout = findViewById(R.id.view_navi_info);
        searchIcon = findViewById(R.id.iv_search);
        mileAndTimeText = findViewById(R.id.tv_mile_and_time);
        searchResultLayout = findViewById(R.id.view_search_result);
        searchResultList = findViewById(R.id.rv_search_result);
        addPointSuccessLayout = findViewById(R.id.ll_add_point_succeess);
        resumeText = findViewById(R.id.tv_resume);
        exitConfirmLayout = findViewById(R.id.ln_exit_confirm);

        findViewById(R.id.ll_toilet).setOnClickListener(this);
        findViewById(R.id.iv_add_pass_point_succeess_close).setOnClickListener(this);
        findViewById(R.id.ll_cash_dispenser).setOnClickListener(this);
        findViewById(R.id.ll_service_area).setOnClickListener(this);
        findViewById(R.id.ll_gas_station).setOnClickListener(this);
        findViewById(R.id.iv_search_close).setOnClickListener(this);
        findViewById(R.id.iv_navi_setting).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.iv_search_result_close).setOnClickListener(this);
        findViewById(R.id.ll_exit_navi).setOnClickListener(this);
        findViewById(R.id.tv_exit_confirm).setOnClickListener(this);
        findViewById(R.id.tv_exit_cancel).setOnClickListener(this);
        resumeText.setOnClickListener(this);
        fullCableIcon.setOnClickListener(this);
    }

    /**
     * Panel states for selectPoi, also reused as Handler message codes: STATE_NAVI returns to the
     * navigation panel, STATE_SEARCH hides the banner, STATE_SEARCH_RESULT clears the service-area
     * list.
     */
    public static final int STATE_NAVI = 1;
    public static final int STATE_SEARCH = 2;
    public static final int STATE_SEARCH_RESULT = 3;
    /**
     * Last show mode reported by onNaviViewShowMode; in mode 3 the full-view icon stays hidden.
     */
    public int naviViewShowMode = 1;
    /**
     * The search icon follows the flag alone, while the full-view icon also needs naviViewShowMode
     * other than 3.
     */
    public final void updateIconVisibility(boolean visible) {
        searchIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        fullCableIcon.setVisibility(visible && naviViewShowMode != 3 ? View.VISIBLE : View.GONE);
    }


    /**
     * Every touch cancels the pending return to the navigation panel and, while a search or result
     * panel is open, schedules it again 10 seconds out, so the panel closes only after 10 seconds
     * without touches. The handler null check covers touches arriving after onDestroy.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (handler != null) {
            handler.removeMessages(STATE_NAVI);
            if (searchResultLayout.getVisibility() == View.VISIBLE || searchLayout.getVisibility() == View.VISIBLE) {
                handler.sendEmptyMessageDelayed(STATE_NAVI, 10000);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Despite its name, this creates the empty results adapter and attaches it to the list;
     * onCreate calls it before selectPoi, and later calls that replace data depend on the adapter
     * existing.
     */
    @Override
    public void hidePois() {
        searchAlongWayAdapter = new SearchAlongWayAdapter(R.layout.item_search_along_way_result, new ArrayList<RoutePOIItem>());
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchResultList.setAdapter(searchAlongWayAdapter);
    }

    /**
     * Starts, or restarts, the 10-second timer that returns the UI to the navigation panel.
     */
    @Override
    public void showPoiDetail() {
        handler.removeMessages(STATE_NAVI);
        handler.sendEmptyMessageDelayed(STATE_NAVI, 10000);
    }

    public WaitDialog waitDialog;

    /**
     * 切换沿途搜索结果的选中标记
     * @param selectEvent 前后选中的序号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlongWaySelectChanged(AlongWaySelectEvent selectEvent) {
        // Each affected marker is rebuilt rather than edited: the icon for the old index is
        // rebuilt as a normal numbered marker, and the new index is rebuilt as a selected one at
        // the same position. Out-of-range indices are skipped, so a previous index of -1 only
        // selects. The camera then centres on the selected result at DEFAULT_ZOOM.
        synchronized (alongWayMarkers) {
            final int preIndex = selectEvent.getPreviousIndex();
            final int curIndex = selectEvent.getCurrentIndex();
            if (alongWayMarkers != null) {
                if (preIndex >= 0 && preIndex < alongWayMarkers.size()) {
                    MarkerOptions normalOpt = presenter.createPoiMarker(this, preIndex + 1);
                    normalOpt.position(alongWayMarkers.get(preIndex).getPosition());
                    alongWayMarkers.get(preIndex).destroy();
                    alongWayMarkers.get(preIndex).remove();
                    alongWayMarkers.set(preIndex, naviView.getMap().addMarker(normalOpt));
                }

                if (curIndex >= 0 && curIndex < alongWayMarkers.size()) {
                    MarkerOptions selectOpt = presenter.createSelectedPoiMarker(this, curIndex + 1);
                    LatLng targetLatLng = alongWayMarkers.get(curIndex).getPosition();
                    selectOpt.position(targetLatLng);
                    alongWayMarkers.get(curIndex).destroy();
                    alongWayMarkers.get(curIndex).remove();
                    alongWayMarkers.set(curIndex, naviView.getMap().addMarker(selectOpt));
                    naviView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, DEFAULT_ZOOM));
                }
            }
        }
    }
    /**
     * 选择状态
     *
     * @param type 显示的页面
     */
    @Override
    public void selectPoi(int type) {
        // The search and full-view icons show only for cars and motorbikes in the navigation
        // state. Each panel is visible only for its own state, so exactly one of the three panels
        // is shown for a known state.
        CarType carType = AppEnvironment.getSettings().getCarType();
       updateIconVisibility((carType == CarType.Car || carType == CarType.Motor) && type == STATE_NAVI);
        naviInfoLayout.setVisibility(type == STATE_NAVI ? View.VISIBLE : View.GONE);
        searchLayout.setVisibility(type == STATE_SEARCH ? View.VISIBLE : View.GONE);
        searchResultLayout.setVisibility(type == STATE_SEARCH_RESULT ? View.VISIBLE : View.GONE);
        // Leaving the results state removes every result marker from the map and empties the list.
        // The loop runs from the end so that removing by index never shifts an entry it has not
        // visited yet.
        if (type != STATE_SEARCH_RESULT) {
            for (int i = alongWayMarkers.size() - 1; i >= 0; i--) {
                alongWayMarkers.get(i).remove();
                alongWayMarkers.get(i).destroy();
                alongWayMarkers.remove(i);
            }
            if (searchAlongWayAdapter != null){
                searchAlongWayAdapter.replaceData(null);
            }

        }

    }
    @Override
    public void onArriveDestination() {
        // Listeners are detached before the base class handles arrival, so no further navigation
        // callbacks reach this screen.
        LogWrapper.e(logTag, "onArriveDestination: ");
        removeNaviListeners();
        super.onArriveDestination();
    }

    @Override
    public void onBackPressed() {
        if (findCar) {
            AppEnvironment.getNavigation().stopNavigation();
            onNaviCancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        super.onCalculateRouteFailure(aMapCalcRouteResult);
        refreshPois();
        pendingSearchResult = false;
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // After a reroute, the banner is shown only if a pass point was the cause; old along-route
        // markers and results are cleared. The first route id returned is selected and navigation
        // restarts with the launch type, 1 if the extra is missing.
        super.onCalculateRouteSuccess(aMapCalcRouteResult);
        refreshPois();
        if (pendingSearchResult) {
            finishPoiSearch();
        }
        pendingSearchResult = false;
        for (int i = alongWayMarkers.size() - 1; i >= 0; i--) {
            alongWayMarkers.get(i).remove();
            alongWayMarkers.get(i).destroy();
            alongWayMarkers.remove(i);
        }
        searchAlongWayAdapter.replaceData(null);
        if (navi != null) {
            navi.selectRouteId(aMapCalcRouteResult.getRouteid()[0]);
            navi.startNavi(getIntent().getIntExtra(EXTRA_NAVI_TYPE, 1));
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Refused while lastSearchTime is non-zero, meaning a category search has not yet
        // delivered its results.
        if (id == R.id.iv_search) {  //搜索加油站、服务站、洗手间、atm
            if (lastSearchTime != 0) {
                //有搜索任务在进行
                LogWrapper.e("拦截", "已经在搜索了");
                return;
            }
            selectPoi(STATE_SEARCH);
            showPoiDetail();
        } else if (id == R.id.ll_exit_navi) {  //退出导航
            exitConfirmLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_exit_confirm) {  //退出导航
            // Confirmed exit stops the shared navigation and then runs onNaviCancel, which resets
            // settings and detaches listeners.
            AppEnvironment.getNavigation().stopNavigation();
            onNaviCancel();
        } else if (id == R.id.tv_exit_cancel) { //取消退出
            exitConfirmLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_navi_setting) {  //设置
            AppEnvironment.getSettings().openSettings(this);
        } else if (id == R.id.iv_search_result_close || id == R.id.iv_search_close) {
            selectPoi(STATE_NAVI);
            handler.removeMessages(STATE_NAVI);
        } else if (id == R.id.ll_gas_station) {  //加油站
            lastSearchTime = System.currentTimeMillis();
            presenter.startPoiSearch(this, navi, RoutePOISearch.RoutePOISearchType.TypeGasStation);
            showPoiDetail();
        } else if (id == R.id.ll_service_area) { //服务站
            lastSearchTime = System.currentTimeMillis();
            presenter.startPoiSearch(this, navi, RoutePOISearch.RoutePOISearchType.TypeServiceArea);
            showPoiDetail();
        } else if (id == R.id.ll_toilet) {   //洗手间
            lastSearchTime = System.currentTimeMillis();
            presenter.startPoiSearch(this, navi, RoutePOISearch.RoutePOISearchType.TypeToilet);
            showPoiDetail();
        } else if (id == R.id.ll_cash_dispenser) {   //atm
            lastSearchTime = System.currentTimeMillis();
            presenter.startPoiSearch(this, navi, RoutePOISearch.RoutePOISearchType.TypeATM);
            showPoiDetail();
        } else if (id == R.id.iv_add_pass_point_succeess_close) {   //编辑沿途搜索完成后状态关闭

            pausePoiSearch();
        } else if (id == R.id.tv_resume) {   //关闭全览

            naviView.setShowMode(1);
            naviView.getMap().moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
        } else if (id == R.id.iv_full_cable) {    //全览
            // When the resume label is visible the map is unlocked, so the button returns to mode
            // 1; otherwise mode 2 is entered only while getNaviMode() is 0 or 1.
            if (resumeText.getVisibility() == View.VISIBLE) {
                naviView.setShowMode(1);
            } else {
                if (naviView.getNaviMode() == 1 || naviView.getNaviMode() == 0) {
                    naviView.setShowMode(2);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The traffic bar margin comes from a resource that can differ per configuration, so it is
        // read again and applied after each change.
        super.onConfigurationChanged(newConfig);
        int margin = getResources().getDimensionPixelSize(R.dimen.traffic_bar_margin_v);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Runs on the main thread; see STATE_* for what each code does. STATE_SEARCH_RESULT calls
     * refreshServiceAreas with show false, which empties the service-area list.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case STATE_NAVI:
                    selectPoi(STATE_NAVI);
                    break;
                case STATE_SEARCH:
                    addPointSuccessLayout.setVisibility(View.GONE);
                    break;
                case STATE_SEARCH_RESULT:
                    refreshServiceAreas(NaviNaviActivity.this,false,null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setupWindow(this);
        // The layout must be set and bindView called before presenter setup, because the presenter
        // and selectPoi touch these views.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_navi, null);
        setContentView(view);
        bindView();


        findCar = getIntent().getBooleanExtra(EXTRA_FIND_CAR, false);



        presenter = createPresenter();
        presenter.attach(this);



        naviView = findViewById(R.id.navi_view);
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        // progressBar has to be assigned before setTrafficBarEnabled below, which turns the SDK's
        // own traffic bar on only when this layout has no traffic_bar view.
        progressBar = findViewById(R.id.traffic_bar);
        hidePois();
        selectPoi(STATE_NAVI);
        initTopBar();

        final AMapNaviViewOptions viewOptions = naviView.getViewOptions();
        // Night mode setting 2 forces the night style and 0 enables automatic day/night switching;
        // onDayNightModeChanged applies the same mapping later.
        viewOptions.setNaviNight(AppEnvironment.getSettings().getNightMode() == 2);
        viewOptions.setAutoLockCar(true);
        viewOptions.setCompassEnabled(false);
        viewOptions.setRouteListButtonShow(true);
        viewOptions.setAutoNaviViewNightMode(AppEnvironment.getSettings().getNightMode() == 0);
        viewOptions.setTrafficBarEnabled(progressBar == null);


        viewOptions.setRouteListButtonShow(false);
        viewOptions.setLeaderLineEnabled(Color.RED);
        NaviOptionsHelper.applyDefaults(viewOptions);
        // 摩托车导航，未登录，修改小车的图标

        if (AppEnvironment.getSettings().getCarType() == CarType.Motor && !AppEnvironment.getSettings().getAccount().isSignedIn()) {
            viewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_driving_motor));
        }




        naviView.setViewOptions(viewOptions);
        naviView.getMap().getUiSettings().setZoomControlsEnabled(false);

        // Created against the navigation map and released in onDestroy.
        modeCrossOverlay = new AMapModeCrossOverlay(this, naviView.getMap());
        // The listener registration here is undone in onDestroy, onNaviCancel, onArriveDestination
        // and onEndEmulatorNavi; registration happens only when navi is set.
        if (navi != null) {
            navi.addAMapNaviListener(this);
            navi.addParallelRoadListener(this);
            navi.startNavi(getIntent().getIntExtra(EXTRA_NAVI_TYPE, 1));
        }
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        serverAreaList = findViewById(R.id.rv_server_area);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        serverAreaList.setLayoutManager(layoutManager);
        serverAreaAdapter = new ServerAreaAdapter(R.layout.item_server_area_phone_app, new ArrayList<AMapServiceAreaInfo>());
        serverAreaList.setAdapter(serverAreaAdapter);


        naviView.getMap().moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));



        //测试模拟导航速度
        SeekBar seekbar = (SeekBar) findViewById(R.id.seekbar);
        final TextView espeed = (TextView) findViewById(R.id.tv_espeed);
        espeed.setText(emulatorSpeed+"km/h");
        // The speed seek bar spans 0 to 140 km/h over progress 0 to 100: an emulator speed of 70
        // gives progress 50, and progress 25 sets (int)(0.25 × 140) = 35 km/h.
        float mProgress = (int) (emulatorSpeed / 140.0f * 100);
        seekbar.setProgress((int)mProgress);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                emulatorSpeed = (int) (progress / 100.0f * 140);
                espeed.setText(emulatorSpeed + "km/h");
                navi.setEmulatorNaviSpeed(emulatorSpeed);

            }
        });

        // The debug panel starts hidden and is revealed only by the tap sequence below.
        findViewById(R.id.ll_debug).setVisibility(View.GONE);
        View distanceAndTime = findViewById(R.id.tv_mile_and_time);
        if (distanceAndTime != null) {
            distanceAndTime.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime = 0L;
                private int clickCount = 0;

                // Taps less than 1500 ms apart raise the count and a slower tap resets it to 0.
                // The first tap leaves the count at 0, so the 12th rapid tap reaches 11, passes
                // the "more than 10" test and shows the debug panel.
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime < 1500) {
                        ++clickCount;
                    } else {
                        clickCount = 0;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if (clickCount > 10) {
                        clickCount = 0;

                        findViewById(R.id.ll_debug).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        SeekBar zoom = (SeekBar) findViewById(R.id.zoom_seekbar);
        zoom.setProgress(100);
        final TextView zoom_txt = (TextView) findViewById(R.id.zoom_txt);
        zoom_txt.setText(String.format("ZOOM:%.2f", zoomLevel));

        zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Maps progress 100 to 17.1, 50 to 15.1 and 0 to 13.1, which is 4 zoom levels
                // across the bar. The bar is initialised at 100 to match zoomLevel's starting
                // value.
                zoomLevel = DEFAULT_ZOOM + 0.1f - (1 - progress / 100f) * 4;
                zoom_txt.setText(String.format("ZOOM:%.2f", zoomLevel));
            }
        });

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayNightModeChanged(DayNightEvent event) {
        // Events can arrive before the view is bound, so nothing is done until naviView exists.
        if (naviView == null) {
            return;
        }

        AMapNaviViewOptions viewOptions = naviView.getViewOptions();
        viewOptions.setNaviNight(AppEnvironment.getSettings().getNightMode() == 2);
        viewOptions.setAutoNaviViewNightMode(AppEnvironment.getSettings().getNightMode() == 0);
        naviView.setViewOptions(viewOptions);
    }

    public RecyclerView serverAreaList;

    /**
     * Pending handler messages are removed and the handler is set to null so no delayed callback
     * touches this destroyed screen; dispatchTouchEvent checks for that null. The presenter is
     * detached, navigation listeners are removed and EventBus is unregistered before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if (modeCrossOverlay != null) {
            modeCrossOverlay = null;
        }


        if (handler != null) {
            handler.removeMessages(STATE_NAVI);
            handler.removeMessages(STATE_SEARCH);
            handler.removeMessages(STATE_SEARCH_RESULT);
            handler = null;
        }
        presenter.detach();
        presenter = null;
        if (waitDialog != null) {
            waitDialog = null;
        }
        if (navi != null) {
            navi.removeAMapNaviListener(this);
            navi.removeParallelRoadListener(this);
            navi = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The end of emulated navigation detaches the listeners but keeps navi, unlike onDestroy.
     */
    @Override
    public void onEndEmulatorNavi() {
        super.onEndEmulatorNavi();
        LogWrapper.e(logTag, "onArriveDestination: ");
        if (navi != null) {
            navi.removeAMapNaviListener(this);
            navi.removeParallelRoadListener(this);
        }
    }

    /**
     * Resets the stored navi type to -1 before closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishNavi(NavigationStopEvent event) {
        AppEnvironment.getSettings().setNaviType(-1);
        finish();
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();

    }

    public long lastSpeedUpdateTime = 0;
    public int lastSpeed = 0;

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        // Speed and acceleration are shown only while BLE is connected. Acceleration is updated at
        // most once per second as the change in km/h divided by 3.6: going from 18 to 36 km/h
        // shows 5.00 m/s². lastSpeed is truncated to an int.
        if (BleConnectionManager.isConnected()) {
            if (System.currentTimeMillis() - lastSpeedUpdateTime > 1000) {
                TextView textView = (TextView) findViewById(R.id.tv_acceleration);
                textView.setText(String.format("加速度：%.2f m/s²", (location.getSpeed() - lastSpeed) / 3.6f));
                BleConnectionManager.setAcceleration(String.format("加速度：%.2f m/s²", (location.getSpeed() - lastSpeed) / 3.6f));
                lastSpeedUpdateTime = System.currentTimeMillis();
                lastSpeed = (int) location.getSpeed();
            }
            TextView speedView = (TextView) findViewById(R.id.tv_speed);
            speedView.setText(String.format("速度：%.2f km/h", location.getSpeed()));
        }
    }

    /**
     * An unlocked map shows the resume label; the distance and arrival labels become INVISIBLE
     * instead of GONE, so the layout keeps their space.
     */
    @Override
    public void onLockMap(boolean isLock) {
        super.onLockMap(isLock);
        resumeText.setVisibility(isLock ? View.GONE : View.VISIBLE);
        mileAndTimeText.setVisibility(isLock ? View.VISIBLE : View.INVISIBLE);
        arriveTimeText.setVisibility(isLock ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onNaviBackClick() {
        return super.onNaviBackClick();
    }

    @Override
    public void onNaviCancel() {
        LogWrapper.d(logTag, "onNaviCancel: ");
        EventTracker.track("navi_stop");
        AppEnvironment.getSettings().setNaviType(-1);
        MyAmapRouteActivity.pendingNavi = false;
        removeNaviListeners();
        EventBus.getDefault().post(new NavStopEvent());
        super.onNaviCancel();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);

        // Each update goes to the presenter, which formats it back through handlePoiAction, and to
        // NaviCache.
        presenter.updateNaviInfo(naviInfo);
        NaviCache.updateNaviInfo(naviInfo);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNaviSettingChanged(NaviSettingChangedEvent event) {
        presenter.onPoiSelected(null);
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
        super.onNaviViewShowMode(showMode);
        naviViewShowMode = showMode;
        fullCableIcon.setVisibility(showMode == 3 ? View.GONE : View.VISIBLE);
        fullCableIcon.setImageResource(showMode == 1 ? R.drawable.ic_full_cable : R.drawable.ic_full_cable_exit);
    }

    public long resumeTime = 0;
    /**
     * Reports the time visible since onResume and adds it to AppEnvironment.pausedTotal;
     * resumeTime is then reset to 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        naviView.onPause();
        EventTracker.trackNaviSession(0, System.currentTimeMillis() - resumeTime, AppEnvironment.startTime);
        AppEnvironment.pausedTotal += System.currentTimeMillis() - resumeTime;
        resumeTime = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectionEvent(ProjectionCommandEvent event) {
        // Only command 1 closes the screen; any other projection command is ignored.
        if (event.getCommand() != 1) {
            return;
        }
        finish();
    }

    /**
     * Stores the resume time for onPause and reports the session time as elapsed time since
     * AppEnvironment.startTime minus pausedTotal.
     */
    @Override
    public void onResume() {
        super.onResume();
        naviView.onResume();
        resumeTime = System.currentTimeMillis();
        EventTracker.trackNaviSession(1, System.currentTimeMillis() - AppEnvironment.startTime - AppEnvironment.pausedTotal, AppEnvironment.startTime);

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        super.onServiceAreaUpdate(aMapServiceAreaInfos);
        // show is true only when the converted list is non-null, so updateServiceAreaList never
        // adds a null list.
        List<AMapServiceAreaInfo> list = NaviCarHelper.toList(aMapServiceAreaInfos);
        refreshServiceAreas(this, list != null, list);
        NaviCache.setServiceAreas(aMapServiceAreaInfos);
    }

    /**
     * Static bridge so the anonymous handler can reach updateServiceAreaList on a given activity.
     */
    public static void refreshServiceAreas(NaviNaviActivity that, boolean show, List<AMapServiceAreaInfo> list) {
        that.updateServiceAreaList(show, list);
    }


    @Override
    public void onStartNavi(int type) {
        LogWrapper.d(logTag, "onStartNavi: type is " + type);
        super.onStartNavi(type);
    }


    /**
     * Hides the traffic bar and the service-area list while the junction image is shown, and
     * caches the cross data.
     */
    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        LogWrapper.d(logTag, "showCross: " + aMapNaviCross.getWidth() + ", " + aMapNaviCross.getHeight());


        this.setProgressBarVisible(false);
        //保存数据
        NaviCache.setCross(aMapNaviCross);
    }
    /**
     * Factory for the presenter attached in onCreate and detached in onDestroy.
     */
    public NaviPresenter createPresenter() {
        return new NaviPresenter();
    }






    /**
     * Hides the traffic bar, draws the 3D junction overlay and caches the model-cross data;
     * hideModeCross undoes all three.
     */
    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

        LogWrapper.e(logTag, "showModeCross: ");

        this.setProgressBarVisible(false);




        drawModeCross(aMapModelCross);
        //保存数据
        NaviCache.setModelCross(aMapModelCross);

    }

    public CrossOverlay crossOverlay;
    /**
     * Builds a cross overlay on the navigation map using the arrow drawable, renders it in image
     * mode from the model's first picture buffer, and caches each generated image unless the
     * listener reports -1.
     */
    public void drawModeCross(AMapModelCross modelCross){

        crossOverlay = naviView.getMap().addCrossOverlay(new CrossOverlayOptions().setRes(BitmapFactory
                .decodeResource(getResources(),
                        R.drawable.amap_navi_vector3d_arrow_in)));

        crossOverlay.setGenerateCrossImageListener(new CrossOverlay.GenerateCrossImageListener() {
            @Override
            public void onGenerateComplete(Bitmap bitmap, int i) {
                if(i == -1){
                    return;
                }
                AppEnvironment.getSettings().cacheCrossImage(bitmap);
            }
        });
        crossOverlay.setImageMode(true);
        crossOverlay.setData(modelCross.getPicBuf1());
    }




    @Override
    public void showPoiResults(List<RoutePOIItem> data, int result, RoutePOISearch.RoutePOISearchType poiType) {
        lastSearchTime = 0;
        for (int i = alongWayMarkers.size() - 1; i >= 0; i--) {
            alongWayMarkers.get(i).destroy();
            alongWayMarkers.get(i).remove();
            alongWayMarkers.remove(i);
        }
        searchAlongWayAdapter.replaceData(null);
        if (result != 1000) {
            ToastUtil.show(this, getString(R.string.search_along_no_data));
            return;
        }
        if (data == null || data.size() == 0) {
            ToastUtil.show(this, getString(R.string.search_along_no_data));
            return;
        } else {
            selectPoi(STATE_SEARCH_RESULT);
        }
        searchAlongWayAdapter.replaceData(data);
        final AMap map = naviView.getMap();
        // The listener returns false, so it does not consume marker clicks.
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        // Markers are numbered from 1 and added in list order, keeping alongWayMarkers aligned
        // with adapter rows.
        for (int i = 0; i < data.size(); i++) {
            RoutePOIItem item = data.get(i);
            MarkerOptions markerOption = presenter.createPoiMarker(this, i + 1);
            markerOption.position(new LatLng(item.getPoint().getLatitude(), item.getPoint().getLongitude()));
            Marker marker = map.addMarker(markerOption);
            alongWayMarkers.add(marker);
        }
        // Previous index -1 means nothing to deselect, so the first result becomes selected and
        // the camera centres on it.
        AlongWaySelectEvent alongWaySelectEvent = new AlongWaySelectEvent(-1, 0);
        onAlongWaySelectChanged(alongWaySelectEvent);
    }

    /**
     * The catch also absorbs the NullPointerException raised when navi has already been set to
     * null in onDestroy.
     */
    public final void removeNaviListeners() {
        try {
            navi.removeAMapNaviListener(this);
            navi.removeParallelRoadListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ServerAreaAdapter serverAreaAdapter;

    /**
     * Does nothing once the activity is finishing or the adapter is missing. New service areas
     * replace the list and schedule STATE_SEARCH_RESULT, which clears it 3 seconds later; each new
     * update restarts that timer.
     */
    public final void updateServiceAreaList(boolean hasInfo, List<AMapServiceAreaInfo> list) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (serverAreaAdapter == null) {
            return;
        }
        if (hasInfo) {
            handler.removeMessages(STATE_SEARCH_RESULT);
            handler.sendEmptyMessageDelayed(STATE_SEARCH_RESULT, 3000);
            //三秒后清空
            serverAreaAdapter.getData().clear();
            serverAreaAdapter.getData().addAll(list);
        } else {
            serverAreaAdapter.getData().clear();
        }
        serverAreaAdapter.notifyDataSetChanged();
    }

    /**
     * The service-area list follows the traffic bar's visibility, so both hide together while a
     * junction view is shown.
     */
    @Override
    public void setProgressBarVisible(boolean isVisible) {
        super.setProgressBarVisible(isVisible);
        serverAreaList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }



    @Override
    public Context getContext() {
        return null;
    }

    /**
     * The IBaseView callbacks from here down have empty bodies; this screen shows feedback through
     * ToastUtil and WaitDialog instead.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void showErrorToast(int msg) {
    }

    @Override
    public void showErrorToast(String msg) {
    }

    @Override
    public void showLongToast(int msg) {
    }

    @Override
    public void showLongToast(String msg) {
    }

    @Override
    public void showSuccessToast(int msg) {
    }

    @Override
    public void showSuccessToast(String msg) {
    }

    @Override
    public void showToast(int msg) {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void permissionDenied(String permission) {
    }

    @Override
    public void permissionGranted(String permission) {
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public <T> AutoDisposeBinding<T> bindAutoDispose() {
        return null;
    }

    /**
     * Hides the top bar's divider and adds a back button that simply finishes the activity, unlike
     * onBackPressed, which also stops navigation in find-car mode.
     */
    private void initTopBar() {
        QMUITopBarLayout topBarLayout = findViewById(R.id.top_bar);
        topBarLayout.setBottomDividerAlpha(0);
        topBarLayout.updateBottomSeparatorColor(0);
        topBarLayout.addLeftImageButton(R.drawable.sq_icon_back_light, ThemeColors.getBackButtonId())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }
}
