/*
 * Base activity for turn-by-turn navigation screens that takes the navigation SDK's engine, view
 * and parallel-road callbacks in one place. onCreate fetches the shared AMapNavi from NaviManager
 * and finishes at once if the current provider is not an AMapNavigation; otherwise it sets the
 * emulator speed. Most other callbacks forward events: a start or a cancel goes to NaviManager's
 * callback, while cancel, arrival and the end of a simulated run close the screen. Route progress
 * feeds the traffic bar, and GPS weakness goes to NaviCache. The naviView and progressBar fields
 * are used only when non-null, and the naviStarted flag together with the map lock decides whether
 * the bar is shown.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.TrafficProgressBar;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.map.gaode.R;
import com.lorrilin.map.gaode.navigation.AMapNavigation;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.NaviManager;
import unnamed.NaviProvider;
import unnamed.NaviCache;
import unnamed.ToastUtil;
import unnamed.WindowHelper;

public class BaseNaviActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener, ParallelRoadListener {

    /**
     * Static, so it holds the simple class name of whichever subclass instance ran onCreate most
     * recently; the debug log calls use it as their tag.
     */
    public static String logTag;
    public AMapNaviView naviView;
    public AMapNavi navi;
    /**
     * Simulated navigation speed handed to the engine in onCreate; it starts at 39 and is raised
     * to 120 when the connected device reports Wi-Fi support. Being static, a raised value is also
     * what later instances start from.
     */
    public static int emulatorSpeed = 39;
    /**
     * Set true when navigation starts, then made to follow the map lock state in onLockMap;
     * setProgressBarVisible shows the bar only while this is true.
     */
    public boolean naviStarted;
    public TrafficProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = getClass().getSimpleName();
        NaviProvider navigation = NaviManager.getNavigation();
        // Any other provider type means there is no AMapNavi to drive, so the activity closes;
        // returning here leaves navi null and skips the speed setup.
        if (!(navigation instanceof AMapNavigation)) {
            finish();
            return;
        }
        // A null device keeps the current emulator speed unchanged.
        DeviceInfo _di = BleConnectionManager.getInstance().getCurrentDbSqDevice();
        if (_di != null && DeviceFunctionManager.get(_di.getDeviceType()).getWifi())
            emulatorSpeed = 120;
        navi = ((AMapNavigation) navigation).getMapNavi();
        // The speed is applied only after the shared AMapNavi has been fetched, so it must come
        // after the provider check above.
        navi.setEmulatorNaviSpeed(emulatorSpeed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed once and then cleared, so the pause, resume and save forwarding
        // below skip it afterwards.
        if (naviView != null) {
            LogWrapper.e("导航视图", "销毁");
            naviView.onDestroy();
            naviView = null;
        }
    }

    @Override
    public void onInitNaviFailure() {
        // Only a toast is shown; the screen stays open.
        ToastUtil.showToast(this, R.string.navi_init_failed);
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
        // The second argument is true only for start type 1; the type itself is passed through
        // unchanged.
        naviStarted = true;
        NaviManager.getNaviCallback().onNaviStarted(type, type == 1);
    }

    @Override
    public void onEndEmulatorNavi() {
        // A finished simulated run and an arrival both close the screen without notifying
        // NaviManager's callback.
        finish();
    }

    @Override
    public void onArriveDestination() {
        finish();
    }

    /**
     * 导航信息更新回调
     *
     * @param naviInfo 导航信息
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Without a bar nothing is computed, so the path and traffic queries are skipped entirely.
        if (progressBar != null) {
            int allLength = navi.getNaviPath().getAllLength();
            List<AMapTrafficStatus> statuses = navi.getTrafficStatuses(0, 0);
            // When the engine returns null or no traffic data, one segment is made covering the
            // whole route with link index 0 and status 1, so the bar still has a section to draw;
            // for a 5000 m route that is a single segment of length 5000.
            if (statuses == null)
                statuses = new ArrayList<>();
            if (statuses.size() == 0) {
                AMapTrafficStatus info = new AMapTrafficStatus();
                info.setLength(allLength);
                info.setLinkIndex(0);
                info.setStatus(1);
                statuses.add(info);
            }
            // The bar is given total length, remaining distance and the segments; for example 5000
            // total with 1200 remaining draws progress against 5000 with 1200 left.
            int retainLength = naviInfo.getPathRetainDistance();
            progressBar.update(allLength, retainLength, statuses);
        }
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult errorInfo) {
        // Shows the error detail and description from the result; the int and route-id overloads
        // above show nothing.
        ToastUtil.showTextToast(this, "errorInfo：" + errorInfo.getErrorDetail() + ", " + "Message：" + errorInfo.getErrorDescription());
    }

    @Override
    public void onPlayRing(int type) {
    }

    /**
     * 诱导信息回调
     */
    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String s) {
        LogWrapper.d(logTag, "onGetNavigationText: " + s);
    }

    @Override
    public void onGpsOpenStatus(boolean status) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviCancel() {
        // Reports the cancel to NaviManager's callback first, then closes the screen.
        NaviManager.getNaviCallback().onNaviCancel();
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int isLock) {
        LogWrapper.d(logTag, "onNaviMapMode: " + isLock);
    }

    /**
     * 位置信号强度或gps状态变化
     *
     * @param status bool true：位置信号弱 false没有弱信号
     */
    @Override
    public void onGpsSignalWeak(boolean status) {
        // The latest weak-signal state is kept in NaviCache rather than on this instance.
        NaviCache.setGpsSignalWeak(status);
    }

    /**
     * 位置改变回调
     *
     * @param naviLocation 导航到location
     */
    @Override
    public void onLocationChange(AMapNaviLocation naviLocation) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean isLock) {
        // Unlocking the map also clears naviStarted, so the bar hides; locking again sets both the
        // flag and the request to true, which shows it.
        naviStarted = isLock;
        setProgressBarVisible(isLock);
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onMapTypeChanged(int mapType) {
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    /**
     * 节点放大图回调
     *
     * @param aMapNaviCross 3D信息
     */
    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    /**
     * 隐藏转向图
     */
    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfo, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {

    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapServiceAreaInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls reach the navi view only while it exists.
        if (naviView != null)
            naviView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // WindowHelper is applied on every resume, before the navi view resumes.
        WindowHelper.applyTo(this);
        if (naviView != null)
            naviView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The navi view writes its own state into the same bundle.
        if (naviView != null)
            naviView.onSaveInstanceState(outState);
    }

    /**
     * 平行道路回调
     *
     * @param i 平行道路状态
     */
    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    /**
     * 平行道路回调
     *
     * @param aMapNaviParallelRoadStatus 平行道路状态
     */
    @Override
    public void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {
        // Elevated flag 1 or 2 each pick a toast; any other value shows nothing for that flag.
        if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 1) {
            ToastUtil.showToast(this, R.string.on_elevator_road);
        } else if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 2) {
            ToastUtil.showToast(this, R.string.under_elevator_road);
        }

        // This check is independent of the elevated one, so a single update can show two toasts in
        // a row.
        if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 1) {
            ToastUtil.showToast(this, R.string.running_in_main);
        } else if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 2) {
            ToastUtil.showToast(this, R.string.running_in_relief);
        }
    }

    /**
     * 设置进度条视图是否可见
     * 导航开始、状态为true
     *
     * @param visible boolean true 可见
     */
    public void setProgressBarVisible(boolean visible) {
        if (progressBar != null) {
            // INVISIBLE rather than GONE keeps the bar's layout space; it becomes visible only
            // when navigation has started and the caller asks for it, so naviStarted true with
            // visible false still hides it.
            int visibility = View.INVISIBLE;
            if (naviStarted && visible)
                visibility = View.VISIBLE;
            progressBar.setVisibility(visibility);
        }
    }
}
