/*
 * Adapts the AMap navigation and search SDK to the app's NavigationApi. Many navigation calls
 * forward to an AMapNavigationService held in mNavigationService. Those calls check isServiceReady
 * and do nothing, or return null, 0, false or "", until initNavigation has bound the service.
 * Route calculation registers one shared RouteCalcListener on AMapNavi, which removes itself on
 * success or failure and then starts GPS navigation or hands the route id to a projection
 * listener. Location, GPS-signal, service-area and lane events fan out to listener lists. Search,
 * geocoding and weather queries run asynchronously and answer through callbacks, and the toX
 * methods open this module's screens.
 */
package com.lorrilin.map.gaode.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.alibaba.idst.nui.NativeNui;
import com.amap.api.maps.AMapUtils;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pelnorex.thinkride.annotation.NotProguard;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.bean.MyCollectRoadDetail;
import com.lorrilin.data.bean.Weather;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;
import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.map.common.bean.SqAddress;
import com.lorrilin.map.common.bean.SqRegeocodeAddress;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.AppResources;
import com.lorrilin.map.gaode.ui.amap.collection.CollectionActivity;
import com.lorrilin.map.gaode.ui.amap.input.AddressInputActivity;
import com.lorrilin.map.gaode.ui.amap.map.AmapFragment;
import com.lorrilin.map.gaode.ui.amap.map.FindCarMapFragment;
import com.lorrilin.map.gaode.ui.amap.navi.NaviNaviActivity;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;
import com.lorrilin.map.gaode.ui.searchVechive.VechiveLocationActivity;
import com.lorrilin.map.gaode.ui.security.SecurityWarningMapActivity;
import com.lorrilin.map.gaode.ui.tbox.FenceSetMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.CoordinateConverter;
import unnamed.DeviceInfo;
import unnamed.BleConnectionManager;
import unnamed.MockLocationHelper;
import unnamed.NaviRecordBuilder;
import unnamed.ProjectionCallback;
import unnamed.LocationInfo;
import unnamed.ResultCallback;
import unnamed.BaseNavigation;
import unnamed.LocationInfo2;
import unnamed.CityInfo;
import unnamed.CalculateDriveListener;
import unnamed.StringResUtil;
import unnamed.AppEnvironment;
import unnamed.MapFragment2;
import unnamed.ServiceAreaUpdateListener;
import unnamed.LaneInfoListener;
import unnamed.GpsSignalListener;
import unnamed.SqDevice;
import unnamed.NaviCarHelper;
import unnamed.LocationCallback;
import unnamed.ProjectionNaviView;
import unnamed.StartStopListener;
import unnamed.NavigationApi;
import unnamed.NaviConfig;
import unnamed.RouteCalcListener;
import unnamed.AmapLicenseManager;
import unnamed.WeatherTypeMapper;
import unnamed.OfflineMapUtils;
import unnamed.RouteCache;
import unnamed.RouteStrategyHelper;
import unnamed.SearchResultInfo;

/**
 * The fields locationListeners, mAddress and isMocking used below are not declared here, so they
 * are inherited from BaseNavigation.
 */
@NotProguard
public class AMapNavigation extends BaseNavigation<LocationInfo2> implements NavigationApi {

    private final String TAG = AMapNavigation.class.getSimpleName();

    /**
     * Stays null until the bind callback in initNavigation stores the service, and is set back to
     * null by a successful releaseNavigation. isServiceReady tests only this field.
     */
    private AMapNavigationService mNavigationService;

    /**
     * Kept from bindNavigationService so that releaseNavigation can unbind the same connection
     * later.
     */
    private ServiceConnection mNavigationServiceConnection;

    /**
     * Both route-calculation paths share this listener. A non-null value means it is registered on
     * AMapNavi, so setupNaviListener returns early instead of adding a second one.
     * removeCalculateDriveListener clears it.
     */
    RouteCalcListener mNaviListener;
    /**
     * Replaced on every calculateDriveRouteForProjection call and read only when a projection
     * route succeeds. It is never cleared here.
     */
    CalculateDriveListener mCalculateDriveListener;

    /**
     * The last simulated position. The mock thread started in setMockLocation advances it once per
     * second, and it is null whenever mocking is switched off.
     */
    LocationInfo mockLocation;

    /**
     * Created lazily on the first add, so null simply means no listener has been added yet.
     */
    private List<GpsSignalListener> gpsSignalWeakListeners;


    /**
     * Like the GPS list, both of these lists are created lazily on the first add and reject an
     * entry already present by equals.
     */
    private List<ServiceAreaUpdateListener> serviceAreaUpdateListeners;
    private List<LaneInfoListener> laneInfoListeners;

    @Override
    public Weather getWeather() {
        // Returns null until the service is bound, and can also be null when the service has no
        // weather yet.
        if (isServiceReady()) {
            return getNavigationService().getWeather();
        }
        return null;
    }

    @Override
    public void onLocationChange(LocationInfo2 location) {
        // The cached address is refreshed before any callback runs. All five fields are
        // overwritten, even with null values.
        if (location != null) {
            setAddress(location.getProvince(), location.getCity(), location.getStreet(), location.getAddress(), location.getStreetNum());
        }
        if (locationListeners == null || locationListeners.size() == 0) {
            return;
        }
        // Null callbacks are removed through the iterator so the loop can continue. Any non-null
        // callback is invoked even when location is null.
        for (Iterator<LocationCallback> it = locationListeners.iterator(); it.hasNext(); ) {
            LocationCallback callback = it.next();
            if (callback == null) {
                it.remove();
                continue;
            }
            // A null location is reported with error code -1. Otherwise the location's own error
            // code is passed along with it.
            callback.onLocationResult(location == null ? -1 : location.getErrorCode(), location);
        }
    }

    private AMapNavigationService getNavigationService() {
        return mNavigationService;
    }

    /**
     * 将逆地理编码结果转换为地址，缺失的字段使用空字符串
     */
    private SqRegeocodeAddress makeAddress(RegeocodeResult result) {
        String province = "";
        String country = "";
        String formatAddress = "";
        String street = "";
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        if (regeocodeAddress != null) {
            // Once a RegeocodeAddress exists, only street is replaced by "" when the SDK gives
            // null. Country, province and formatted address are copied as returned.
            country = regeocodeAddress.getCountry();
            province = regeocodeAddress.getProvince();
            formatAddress = regeocodeAddress.getFormatAddress();
            if (regeocodeAddress.getStreetNumber() != null) {
                street = regeocodeAddress.getStreetNumber().getStreet();
                if (street == null) {
                    street = "";
                }
            }
        }

        SqRegeocodeAddress mapAddress = new SqRegeocodeAddress();
        mapAddress.setProvince(province);
        mapAddress.setCountry(country);
        mapAddress.setFormatAddress(formatAddress);
        mapAddress.setStreet(street);
        return mapAddress;
    }


    //初始化
    @Override
    public void initNavigation(@NonNull Context context) {
        // When the service is already bound, the navigator is re-initialised only if no navigation
        // is running, and the two reporters run after initNavi. The return prevents a second bind.
        if (isServiceReady()) {
            if (!getNavigationService().isNavigating()) {
                BleConnectionManager.log("AMapNavigation \u670d\u52a1\u5df2\u542f\u52a8\uff0c\u4f46\u5bfc\u822a\u672a\u521d\u59cb\u5316");
                getNavigationService().initNavi();
                if (AppEnvironment.getConfigReporter() != null) {
                    AppEnvironment.getConfigReporter().report();
                }
                if (AppEnvironment.getLightReporter() != null) {
                    AppEnvironment.getLightReporter().report();
                }
            }
            return;
        }

        // Binding is asynchronous. Until this callback runs, isServiceReady is false and every
        // guarded call here is a no-op.
        mNavigationServiceConnection = AMapNavigationService.bindNavigationService(context, service -> {
            setNavigationService((AMapNavigationService) service);
            BleConnectionManager.log("bindService success");
        });
    }

    private void setNavigationService(AMapNavigationService service) {
        // The field must be assigned before requestOnceLocation below, whose isServiceReady guard
        // would otherwise skip the request. AppEnvironment is notified last, after the first
        // location request.
        mNavigationService = service;
        if (isServiceReady()) {
            if (AppEnvironment.getConfigReporter() != null) {
                AppEnvironment.getConfigReporter().report();
            }
            if (AppEnvironment.getLightReporter() != null) {
                AppEnvironment.getLightReporter().report();
            }
        }
        requestOnceLocation();
        AppEnvironment.onNavigationReady();
    }

    @Override
    public AMapNavi getMapNavi() {
        if (isServiceReady()) {
            // Can still be null when the bound service has not created its AMapNavi. Callers such
            // as getAllLength and calculateDriveRouteForProjection check for that.
            return getNavigationService().aMapNavi;
        }
        return null;
    }

    @Override
    public void startNavigation(String navigationAddress, boolean isSimulateNav) {
        if (!isServiceReady()) return;
        getNavigationService().startEmulatorNavi(isSimulateNav ? NaviType.EMULATOR : NaviType.GPS);
    }

    @Override
    public void startNavigation(boolean isSimulateNav) {
        if (!isServiceReady()) return;
        getNavigationService().startEmulatorNavi(isSimulateNav ? NaviType.EMULATOR : NaviType.GPS);
    }

    @Override
    public void startLocation() {
        if (!isServiceReady()) return;
        getNavigationService().startLocation(true);
    }

    @Override
    public void stopLocation() {
        if (isServiceReady()) {
            getNavigationService().stopLocation();
        }
    }

    @Override
    public void privacyAgreed(Context context) {
        // Sets the shown and agreed privacy flags for both the navigation SDK and the search SDK.
        // init calls this before AppEnvironment.initialize.
        NaviSetting.updatePrivacyShow(context, true, true);
        NaviSetting.updatePrivacyAgree(context, true);
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
    }

    @Override
    public boolean playTTS(String content, boolean interrupt) {
        if (isServiceReady()) {
            return getNavigationService().playTtsText(content, interrupt);
        }
        return false;
    }

    @Override
    public void playVoice(String content, StartStopListener callback) {
        // Goes straight to NaviCarHelper, so it works before the service is bound, unlike playTTS.
        NaviCarHelper.playVoice(content, true, callback);
    }

    @Override
    public int getAllLength() {
        // Returns 0 when there is no navigator or no path. Otherwise it returns the path length
        // that AMapNaviPath reports in metres.
        if (getMapNavi() == null) {
            return 0;
        }
        return getMapNavi().getNaviPath() == null ? 0 : getMapNavi().getNaviPath().getAllLength();
    }

    @Override
    public void startSpeak() {
        if (isServiceReady()) {
            getNavigationService().onStartNavigation();
        }
    }

    @Override
    public void startSpeak(String content) {
        if (isServiceReady()) {
            getNavigationService().onRouteUpdate(content);
        }
    }

    @Override
    public boolean hasMapNavi() {
        if (isServiceReady()) {
            return getNavigationService().isNavigating();
        }
        return false;
    }

    @Override
    public void releaseNavi() {
        if (isServiceReady()) {
            getNavigationService().releaseNavigation();
        }
    }

    @Override
    public void releaseNavigation(Context context) {
        // The order is stop location, end the session through onResumeNavigation, stop the service
        // itself, unbind, send a stopService intent with event "stop", then drop the reference.
        // Any exception is swallowed, and an exception before the last step leaves
        // mNavigationService set.
        if (isServiceReady()) {
            try {
                mNavigationService.stopLocation();
                mNavigationService.onResumeNavigation();
                mNavigationService.stopSelf();
                if (mNavigationServiceConnection != null) {
                    context.unbindService(mNavigationServiceConnection);
                }
                Intent intent = new Intent(context, AMapNavigationService.class);
                intent.putExtra("event", "stop");
                context.stopService(intent);
                mNavigationService = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * The single guard used throughout: it is true only while a bound service reference is held.
     */
    public boolean isServiceReady() {
        return mNavigationService != null;
    }

    @Override
    public void playVoiceInControl(String msg, boolean interrupt) {
        NaviCarHelper.speakInControl(msg, interrupt);
    }

    @Override
    public void setBroadcastMode(int status) {
        // status is passed to AMapNavi unchanged, and nothing happens when the service or its
        // navigator is missing.
        if (isServiceReady()) {
            //导航播报模式接口，设置导航播报状态，不同的播报状态有不同的效果。
            AMapNavi mapNavi = getNavigationService().aMapNavi;
            if (mapNavi != null) {
                mapNavi.setBroadcastMode(status);
            }
        }
    }

    //停止导航
    @Override
    public void stopNavigation() {
        if (isServiceReady()) {
            // Stopping is done through the service's onResumeNavigation, the same call
            // releaseNavigation makes before it stops the service.
            getNavigationService().onResumeNavigation();
        }
    }

    @Override
    public void destroyNavi() {
        if (isServiceReady()) {
            getNavigationService().destroyNavigation();
        }
    }

    @Override
    public int getNaviParam() {
        NaviConfig config = AppEnvironment.getNaviConfig();
        if (config.getCarType().getType() == CarType.Motor.getType()) {
            if (config.isRecommendPreferred()) {
                return 2001;
            }
            if (config.isHighwayPreferred()) {
                return 2003;
            }
            if (config.isAvoidHighway()) {
                return 2002;
            }
            if (config.isAvoidCost()) {
                return 2004;
            }
        } else {
            if (config.isRecommendPreferred()) {
                return 15;
            }
            if (config.isDefaultRoute()) {
                return 10;
            }
            if (config.isAvoidCongestion()) {
                if (config.isHighwayPreferred()) {
                    return 20;
                }
                if (config.isAvoidHighway()) {
                    return 15;
                }
                if (config.isAvoidCost()) {
                    return 17;
                }
            } else {
                if (config.isHighwayPreferred()) {
                    return 19;
                }
                if (config.isAvoidHighway()) {
                    return 13;
                }
                if (config.isAvoidCost()) {
                    return 14;
                }
            }
        }
        // Reached when no flag matched, including a Motor configuration with none of its four
        // flags set.
        return 15;
    }

    @Override
    public void stopSpeak() {
        if (isServiceReady()) {
            // Speech is stopped through the service's onArrival.
            getNavigationService().onArrival();
        }
    }

    /**
     * 获取的是路线规划的全部路线
     */
    @Override
    public List<LocationInfo> getNaviPath() {
        // Never returns null. The list is empty when the service, its path or the path's
        // coordinate list is missing, and each coordinate is wrapped in a new LocationInfo2.
        List<LocationInfo> naviLatLngs = new ArrayList<>();
        if (getNavigationService() != null && getNavigationService().getNaviPath() != null && getNavigationService().getNaviPath().getCoordList() != null) {
            for (NaviLatLng naviLatLng : getNavigationService().getNaviPath().getCoordList()) {
                naviLatLngs.add(new LocationInfo2(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
            }
        }
        return naviLatLngs;
    }

    @Override
    public List<CityInfo> getOfflineMapCityListUpdate(Context context) {
        return OfflineMapUtils.getCityListUpdate(context);
    }

    @Override
    public boolean isTtsPlaying() {
        if (isServiceReady()) {
            // The answer comes from the service's isRouteReady, and is false while unbound.
            return getNavigationService().isRouteReady();
        }
        return false;
    }

    @Override
    public LocationInfo getLocation() {
        if (!isServiceReady()) {
            LogWrapper.e(TAG, "getLocation not ");
            return null;
        }
        // getLocation returns the service's current location, while getNaviLocation below returns
        // its last location. Both return null and log an error while unbound.
        return getNavigationService().getCurrentLocation();
    }

    @Override
    public LocationInfo getNaviLocation() {
        if (!isServiceReady()) {
            LogWrapper.e(TAG, "getLocation not ");
            return null;
        }
        return getNavigationService().getLastLocation();
    }


    @Override
    public String getCityName() {
        // Read from the CoordinateConverter singleton, so it does not depend on the bound service.
        return CoordinateConverter.getInstance().getCity();
    }

    @Override
    public void onGpsSignalWeak(boolean isWeakSignal) {
        if (gpsSignalWeakListeners == null || gpsSignalWeakListeners.size() == 0) {
            return;
        }
        // Null entries are skipped here but not removed. Because this is an enhanced for loop over
        // an ArrayList, a listener must not add or remove listeners during this call, or the
        // iterator throws ConcurrentModificationException.
        for (GpsSignalListener listener : gpsSignalWeakListeners) {
            if (listener == null) continue;
            listener.onGpsSignalWeak(isWeakSignal);
        }
    }

    @Override
    public void addGpsSignalWeakListener(GpsSignalListener listener) {
        if (gpsSignalWeakListeners == null) {
            gpsSignalWeakListeners = new ArrayList<>();
        }
        // contains compares with equals, so adding the same listener again is ignored. A null can
        // be added once.
        if (!gpsSignalWeakListeners.contains(listener))
            gpsSignalWeakListeners.add(listener);
    }

    @Override
    public void removeGpsSignalWeakListener(GpsSignalListener listener) {
        // Removal compares by identity, unlike the equals check in add. It also drops any null
        // entries it passes.
        if (gpsSignalWeakListeners != null)
            for (Iterator<GpsSignalListener> it = gpsSignalWeakListeners.iterator(); it.hasNext(); ) {
                GpsSignalListener next = it.next();
                if (next == null || next == listener)
                    it.remove();
            }
    }

    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {
        if (serviceAreaUpdateListeners == null || serviceAreaUpdateListeners.size() == 0) {
            return;
        }
        // Each listener receives the same array instance, unchanged.
        for (ServiceAreaUpdateListener listener : serviceAreaUpdateListeners) {
            listener.onServiceAreaUpdate(amapServiceAreaInfos);
        }
    }

    public void addServiceAreaUpdateListener(ServiceAreaUpdateListener listener) {
        if (serviceAreaUpdateListeners == null) {
            serviceAreaUpdateListeners = new ArrayList<>();
        }
        if (!serviceAreaUpdateListeners.contains(listener)) {
            serviceAreaUpdateListeners.add(listener);
        }
    }

    public void removeServiceAreaUpdateListener(ServiceAreaUpdateListener listener) {
        if (serviceAreaUpdateListeners != null) {
            for (Iterator<ServiceAreaUpdateListener> it = serviceAreaUpdateListeners.iterator(); it.hasNext(); ) {
                ServiceAreaUpdateListener next = it.next();
                if (next == null || next == listener) {
                    it.remove();
                }
            }
        }
    }

    public void removeLaneInfoListener(LaneInfoListener listener) {
        if (laneInfoListeners != null) {
            // Removes the matching listener by identity and prunes null entries, the same way the
            // other two remove methods do.
            for (Iterator<LaneInfoListener> it = laneInfoListeners.iterator(); it.hasNext(); ) {
                LaneInfoListener next = it.next();
                if (next == null || next == listener) {
                    it.remove();
                }
            }
        }
    }

    public void showLaneInfo(AMapLaneInfo laneInfo) {
        if (laneInfoListeners == null || laneInfoListeners.size() == 0) {
            return;
        }
        // showLaneInfo and hideLaneInfo skip null listeners and do nothing while the list is
        // absent or empty.
        for (LaneInfoListener listener : laneInfoListeners) {
            if (listener == null) continue;
            listener.showLaneInfo(laneInfo);
        }
    }

    public void addLaneInfoListener(LaneInfoListener listener) {
        if (laneInfoListeners == null) {
            laneInfoListeners = new ArrayList<>();
        }
        if (!laneInfoListeners.contains(listener)) {
            laneInfoListeners.add(listener);
        }
    }

    public void hideLaneInfo() {
        if (laneInfoListeners == null || laneInfoListeners.size() == 0) {
            return;
        }
        for (LaneInfoListener listener : laneInfoListeners) {
            if (listener == null) continue;
            listener.hideLaneInfo();
        }
    }

    @Override
    public double calculateLineDistance(com.lorrilin.map.common.info.LatLng start, com.lorrilin.map.common.info.LatLng end) {
        // Both points are converted to the SDK's LatLng type. The SDK returns the straight-line
        // distance in metres, not a route distance.
        return AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(start.getLatitude(), start.getLongitude()), new com.amap.api.maps.model.LatLng(end.getLatitude(), end.getLongitude()));
    }

    @Override
    public void searchByKeyWord(Context context, String searchKey, ResultCallback<Pair<List<LocationSearchResultEntity>, Integer>> callback) {
        // The result arrives asynchronously. The list must be non-null, because it is iterated
        // without a check.
        NaviCarHelper.requestInputTips(context, searchKey, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                List<LocationSearchResultEntity> results = new ArrayList<>();
                for (Tip tip : list) {
                    // Tips without a point are dropped. For example, five tips of which two have
                    // no point give three entities.
                    if (tip.getPoint() != null) {
                        LocationSearchResultEntity entity = new LocationSearchResultEntity();
                        // 地址为空时使用区域名称
                        String address = tip.getAddress();
                        if (TextUtils.isEmpty(address)) {
                            address = tip.getDistrict();
                        }
                        entity.setAddress(address);
                        entity.setName(tip.getName());
                        entity.setLat(tip.getPoint().getLatitude());
                        entity.setLng(tip.getPoint().getLongitude());
                        results.add(entity);
                    }
                }
                // The SDK's result code i is passed through unchanged as the second element of the
                // pair.
                callback.result(new Pair<>(results, i));
            }
        });
    }

    public void getAddressByLatLng(Context context, LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(listener);
            // Searches within 500 metres, using AMap coordinates. Results go straight to the
            // caller's listener.
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 500, GeocodeSearch.AMAP));
        } catch (AMapException e) {
            // The checked AMapException from the GeocodeSearch constructor is rethrown unchecked,
            // so the caller sees a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reGeocode(Context context, com.lorrilin.map.common.info.LatLng pointInfo, ResultCallback<SqRegeocodeAddress> callback) {

        // Any exception is swallowed. In that case the callback is never invoked.
        try {
            LatLonPoint latLonPoint = new LatLonPoint(pointInfo.getLatitude(), pointInfo.getLongitude());
            //逆地址编码查询条件：逆GPS编码查询的地理坐标点、查询范围、坐标类型。
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
            GeocodeSearch geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.getFromLocationAsyn(query);

            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // The result code i is not checked before makeAddress runs on the result.
                    callback.result(makeAddress(regeocodeResult));
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }

            });
        } catch (Exception e) {
        }

    }

    @Override
    public void searchAddressByKey(Context context, com.lorrilin.map.common.info.LatLng latLng, String searchKey, long time, boolean isFrequent, ResultCallback<SearchResultInfo> callback) {
        // Uses the converter's current city as the cityCode argument of the full overload.
        searchAddressByKey(context, latLng, CoordinateConverter.getInstance().getCity(), searchKey, time, isFrequent, callback);
    }

    @Override
    public void searchAddressByKey(Context context, com.lorrilin.map.common.info.LatLng latLng, String cityCode, String key, long time, boolean isFrequent, final ResultCallback<SearchResultInfo> callback) {
        // The query's city comes from the CoordinateConverter singleton.
        InputtipsQuery inputquery = new InputtipsQuery(key, CoordinateConverter.getInstance().getCity());
        Inputtips inputTips = new Inputtips(context, inputquery);
        if (latLng != null) {
            // Without a LatLng, the query carries no location. The origin is still passed back as
            // null in the result.
            inputquery.setLocation(new LatLonPoint(latLng.getLatitude(), latLng.getLongitude()));
        }

        //establish a callback method for the result
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {

                LogWrapper.e("\u641c\u7d22\u7ed3\u679c", "result is " + i);
                String titled = null;
                String address = null;
                String cityCode = null;
                LatLng latLngDst = null;
                Tip destTip = null;
                // Only the first tip that has a point is used. If none has one, title, address,
                // code and destination stay null, but the callback still fires.
                for (Tip tip : list) {
                    if (tip.getPoint() != null) {
                        titled = tip.getName();
                        address = tip.getAddress();
                        destTip = tip;
                        break;
                    }
                }
                if (destTip != null) {
                    LogWrapper.e(TAG, "destTip:: " + " - " + destTip.getPoint());
                    latLngDst = new LatLng(destTip.getPoint().getLatitude(), destTip.getPoint().getLongitude());
                    // The value stored in the local named cityCode is the tip's POI id.
                    cityCode = destTip.getPoiID();
                }

                // The first argument is the caller's origin latLng, not a value from the search.
                SearchResultInfo resultInfo = new SearchResultInfo(latLng, latLngDst, address, cityCode, titled);
                callback.result(resultInfo);
            }
        });
        inputTips.requestInputtipsAsyn();

    }

    @Override
    public void queryWeather(Context context, final String city, final boolean isSendVoice) {
        //检索参数为城市和天气类型，实时天气为WeatherSearchQuery.WEATHER_TYPE_LIVE、天气预报为WeatherSearchQuery.WEATHER_TYPE_FORECAST
        WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch weatherSearch = null;
        try {
            weatherSearch = new WeatherSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If constructing WeatherSearch failed above, weatherSearch is still null at this point.
        weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
                // Anything other than result code 1000 is ignored, and no voice is played.
                if (rCode == 1000) {
                    if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                        LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
                        int weatherType = WeatherTypeMapper.getWeatherType(context, weatherlive.getWeather());
                        // Weather types 2 and 4 from WeatherTypeMapper (rain, snow) always trigger the configured
                        // warning voice, even when isSendVoice is false. Other weather is spoken
                        // only on request.
                        if (weatherType == 2 || weatherType == 4) {
                            String weatherVoiceText = AppEnvironment.getNaviConfig().getWeatherVoiceText();
                            AppEnvironment.getNavigation().playVoice(weatherVoiceText, null);
                        } else if (isSendVoice) {
                            // The spoken text includes the raw weather string from the live
                            // result.
                            AppEnvironment.getNavigation().playVoice("\u5f53\u524d\u5929\u6c14\uff1a " + weatherlive.getWeather() + ",\u4e0d\u4f1a\u63d0\u9192\u96e8\u96ea\u5929\u6c14", null);
                        }
                    }
                }
            }

            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

            }
        });
        weatherSearch.setQuery(query);
        weatherSearch.searchWeatherAsyn(); //异步搜索
    }

    @Override
    public void sendWeather() {
        if (!isServiceReady()) return;
        // Copies the service's weather, possibly null, into the AppEnvironment instance. Nothing
        // is copied while unbound.
        AppEnvironment.getInstance().setWeather(mNavigationService.getWeather());
    }


    public void setAddress(String province, String city, String street, String formatAddress, String streetNum) {
        // mAddress is created on first use, and each call then overwrites all five fields.
        if (mAddress == null)
            mAddress = new SqAddress();

        mAddress.setProvince(province);
        mAddress.setCity(city);
        mAddress.setStreet(street);
        mAddress.setAddress(formatAddress);
        mAddress.setStreetNum(streetNum);
    }

    @Override
    public void setMockLocation(boolean isMock) {
        // The flag is set before the thread starts, so the loop condition sees true on its first
        // check. A later call with false ends the loop after its current sleep.
        this.isMocking = isMock;
        LogWrapper.e(TAG, "\u6a21\u62df\u9a91\u884c\u6570\u636e::" + isMock);
        if (isMock) {
            // The starting point is the navigation's current location. If that is null, the thread
            // only sleeps until mocking is turned off.
            mockLocation = AppEnvironment.getNavigation().getLocation();
            LogWrapper.e(TAG, "\u5f00\u59cb\u6a21\u62df\u6570\u636e::" + mockLocation);
            // 启动子线程更新模拟数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isMocking) {
                        if (null != mockLocation) {
                            LocationInfo locationInfo = MockLocationHelper.next(mockLocation);
                            AppEnvironment.getNaviConfig().setLocationInfo(locationInfo);
                            mockLocation = locationInfo;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt is rethrown as a RuntimeException, which ends this mock
                            // thread.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }).start();
        } else {
            // Clearing the location also makes a still-sleeping loop skip its final update.
            mockLocation = null;
        }
    }

    @Override
    public void addSignalListener(GpsSignalListener listener) {
        addGpsSignalWeakListener(listener);
    }

    @Override
    public void removeSignalListener(GpsSignalListener listener) {
        removeGpsSignalWeakListener(listener);
    }

    @Override
    public void init(@NonNull Context context) {
        // The privacy flags are set before AppEnvironment.initialize runs.
        privacyAgreed(context);
        AppEnvironment.initialize(context);
    }

    @Override
    public void setupLicense(Context context, String appKey, String skValue) {
        AmapLicenseManager.getInstance().authorize(context, appKey, skValue);
    }


    @Override
    public void calculateDriveRouteForProjection(double startLat, double startLng, double endLat, double endLng, CalculateDriveListener listener) {
        // Without a navigator the request is dropped, and the listener is neither stored nor
        // called.
        AMapNavi aMapNavi = getMapNavi();
        if (aMapNavi == null) {
            return;
        }
        mCalculateDriveListener = listener;
        //设置路线规划监听
        setupNaviListener(aMapNavi, true, "");
        NaviConfig config = AppEnvironment.getNaviConfig();
        config.setCalcMode(1);
        NaviLatLng startPoint = new NaviLatLng(startLat, startLng);
        NaviLatLng endPoint = new NaviLatLng(endLat, endLng);
        // Strategy 13 is passed directly here, instead of the value from RouteStrategyHelper used
        // by startCalculateRoute.
        aMapNavi.calculateDriveRoute(Collections.singletonList(startPoint), Collections.singletonList(endPoint), null, 13);
    }

    @Override
    public ProjectionCallback makeProjectionViewWrapper(Context context, LayoutInflater layoutInflater) {
        return new ProjectionNaviView(context, layoutInflater);
    }

    @Override
    public MapFragment2 makeFindCarMapFragment() {
        return new FindCarMapFragment();
    }

    @Override
    public MapFragment2 makeMapFragment() {
        return new AmapFragment();
    }

    @Override
    public Intent makeSecurityWarningMapIntent(Context context) {
        return new Intent(context, SecurityWarningMapActivity.class);
    }

    @Override
    public String getNaviDeviceId(Context context) {
        return AMapNavi.getDeviceId(context);
    }

    @Override
    public void startCalculateRoute(LatLng src, LatLng dst, String srcPoiId, String destPoiId) {
        if (null == src || null == dst) return;
        // AppEnvironment.getNavigation() must return an AMapNavigation, or this cast throws
        // ClassCastException.
        AMapNavi navi = ((AMapNavigation) AppEnvironment.getNavigation()).getMapNavi();
        if (null == navi) return;
        //设置路线规划监听
        setupNaviListener(navi, false, destPoiId);
        NaviLatLng startPoint = CoordinateConverter.toNaviLatLng(src);
        NaviLatLng endPoint = CoordinateConverter.toNaviLatLng(dst);
        NaviConfig config = AppEnvironment.getNaviConfig();
        config.setCalcMode(1);
        // Car and Motor share the car-info setup. Bike uses ride routing. Any other type
        // calculates nothing, and the listener registered above stays in place.
        CarType carType = config.getCarType();
        switch (carType) {
            case Car:
            case Motor:
                AMapCarInfo info = NaviCarHelper.createCarInfo();
                // A Motor on a special account gets car type "0" before the info is applied.
                if (carType == CarType.Motor && config.getAccount().isSpecial()) {
                    info.setCarType("0");
                }
                navi.setCarInfo(info);
                LogWrapper.e(TAG, "\u6267\u884c\u7b97\u8def----->>>" + carType + " - " + navi);
                // The strategy comes from RouteStrategyHelper here, not from getNaviParam.
                int routeStrategy = RouteStrategyHelper.getStrategy();
                if (carType == CarType.Motor) {
                    NaviCarHelper.calculateMotorRoute(navi, startPoint, endPoint, null, srcPoiId, null, routeStrategy);
                } else {
                    navi.calculateDriveRoute(Collections.singletonList(startPoint), Collections.singletonList(endPoint), new ArrayList<>(), routeStrategy);
                }
                break;
            case Bike:
                navi.calculateRideRoute(startPoint, endPoint);
                break;
            default:
                break;
        }
    }

    /**
     * Captures isProjection and poiId in the anonymous listener. Both outcomes unregister it
     * first, so the next route request registers a fresh listener with new values.
     */
    private void setupNaviListener(AMapNavi aMapNavi, boolean isProjection, String poiId) {
        if (mNaviListener != null) {
            return;
        }
        mNaviListener = new RouteCalcListener() {
            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult failRouteResult) {
                LogWrapper.e(TAG, "\u8def\u7ebf\u89c4\u5212\u5931\u8d25::" + failRouteResult.getErrorDetail());
                removeCalculateDriveListener();
            }

            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult sucRouteResult) {
                int[] routeIds = sucRouteResult.getRouteid();
                LogWrapper.e(TAG, "\u8def\u7ebf\u89c4\u5212\u6210\u529f:: - " + isProjection + " - " + poiId + " - " + Arrays.toString(routeIds));
                // The listener is removed before the result is used. This also happens when no
                // route ids came back.
                removeCalculateDriveListener();
                if (routeIds == null || routeIds.length == 0) {
                    return;
                }
                // Only the first route id is used, even when several routes were calculated.
                int routeId = routeIds[0];
                if (isProjection) {
                    CalculateDriveListener calculateDriveListener = mCalculateDriveListener;
                    if (calculateDriveListener != null) {
                        calculateDriveListener.onCalculateDrive(routeId);
                    }
                } else {
                    DeviceInfo device = BleConnectionManager.getInstance().getCurrentDbSqDevice();
                    // An empty type is looked up when no device is connected.
                    DeviceFunction deviceFunction = DeviceFunctionManager.get(device == null ? "" : device.getDeviceType());
                    HashMap<Integer, AMapNaviPath> paths = aMapNavi.getNaviPaths();
                    int currentDistance = paths.get(routeId).getAllLength();
                    // 600000 metres is 600 km. For example, a 650000 m route on a device whose
                    // function enables car navigation plays the too-long message, and navigation
                    // does not start.
                    if (deviceFunction.getCarNavigation() && currentDistance > 600000.0F) {
                        AppEnvironment.getNavigation().playTTS(StringResUtil.getString(AppResources.string.navi_distance_too_long), true);
                        return;
                    }
                    // With an empty poiId, a record is saved with the route's distance and time
                    // before navigation starts. With a poiId, navigation starts without a record.
                    // Every path that reaches here selects the route and starts GPS navigation.
                    if (TextUtils.isEmpty(poiId)) {
                        if (!paths.isEmpty() && paths.get(routeId) != null) {
                            NaviCarHelper.saveRecord(NaviRecordBuilder.build(0, poiId, "", currentDistance, paths.get(routeId).getAllTime()));
                            aMapNavi.selectRouteId(routeId);
                            aMapNavi.startNavi(NaviType.GPS);
                        } else {
                            aMapNavi.selectRouteId(routeId);
                            aMapNavi.startNavi(NaviType.GPS);
                        }

                    } else {
                        aMapNavi.selectRouteId(routeId);
                        aMapNavi.startNavi(NaviType.GPS);
                    }
                }
            }
        };
        aMapNavi.addAMapNaviListener(mNaviListener);
    }

    @Override
    public void removeCalculateDriveListener() {
        // The listener is cleared only while a navigator exists. If the navigator is gone, the
        // field stays set, and setupNaviListener keeps returning early.
        AMapNavi aMapNavi = getMapNavi();
        if (aMapNavi != null && mNaviListener != null) {
            aMapNavi.removeAMapNaviListener(mNaviListener);
            mNaviListener = null;
        }
    }

    @Override
    public void setNaviPlayerVoiceStatus(int status) {
        NaviCarHelper.setVoiceStatus(status);
    }

    @Override
    public void requestOnceLocation() {
        if (!isServiceReady()) return;
        // One location request is made through the service's updateNavigation.
        getNavigationService().updateNavigation();
    }

    @Override
    public void startNaviGps() {
        if (!isServiceReady()) return;
        // Starts through the service's onSpeedUpdate. stopNaviGps below pauses through
        // onPauseNavigation.
        getNavigationService().onSpeedUpdate();
    }

    @Override
    public void stopNaviGps() {
        if (!isServiceReady()) return;
        getNavigationService().onPauseNavigation();
    }

    @Override
    public String getAlarmColor() {
        // Returns "" whether or not the service is bound.
        if (!isServiceReady()) return "";
        return "";
    }

    @Override
    public void setAlarmColor(String alarmColor) {
        if (!isServiceReady()) return;
        mNavigationService.setAlarmColor(alarmColor);
    }

    @Override
    public void enterToAddFrequentPage(Context context, int type) {

    }

    @Override
    public void enterToPathPlanningPage(Context context) {

    }

    @Override
    public void enterToNavigationPage(Context context) {

    }

    /**
     * 设置TTS参数
     */
    @Override
    public void setParamTts(String name, String value) {
        // Goes through the NativeNui singleton, so setParamTts and cancelTts do not need the
        // navigation service.
        NativeNui.GetInstance().setparamTts(name, value);
    }

    /**
     * 取消TTS播报
     */
    @Override
    public void cancelTts(String value) {
        NativeNui.GetInstance().cancelTts(value);
    }


    @Override
    public void setScreenAlwaysBright(boolean isAlwaysBright) {
        if (!isServiceReady()) return;
        // Forwarded to the service, and skipped while unbound.
        getNavigationService().setScreenAlwaysBright(isAlwaysBright);
    }

    @Override
    public void toMapRoute(Context context, AddressInput startAddressInput, AddressInput endAddressInput, int routeStartType, int simulateSpeed, long startTime, boolean isAllowUseMotorwayFunction) {
        // Each toMapRoute overload passes its arguments unchanged to a different static starter of
        // MyAmapRouteActivity.
        MyAmapRouteActivity.startShared(context, startAddressInput, endAddressInput, routeStartType, simulateSpeed, startTime, isAllowUseMotorwayFunction);
    }

    @Override
    public void toMapRoute(Context context, MyCollectRoadDetail routeDetail, String userName) {
        // Coordinates are stored as strings and parsed here. A bad or null value is caught and
        // printed, and no screen opens.
        try {
            // The saved route is shared under the user's name.
            RouteCache.setName(userName);
            AddressInput addressInput = new AddressInput(3);
            AddressInput endAddressInput = new AddressInput(2);
            LatLng start = new LatLng();
            start.setLatitude(Double.parseDouble(routeDetail.getStartLat()));
            start.setLongitude(Double.parseDouble(routeDetail.getStartLon()));
            addressInput.setNaviLatLng(start);
            addressInput.setAddress(routeDetail.getStartAddress());
            addressInput.setKeyword(routeDetail.getStartAddress());
            LatLng mEndLatLng = new LatLng();
            mEndLatLng.setLatitude(Double.parseDouble(routeDetail.getEndLat()));
            mEndLatLng.setLongitude(Double.parseDouble(routeDetail.getEndLon()));
            endAddressInput.setAddress(routeDetail.getEndAddress());
            endAddressInput.setKeyword(routeDetail.getEndAddress());
            endAddressInput.setNaviLatLng(mEndLatLng);
            // The saved route's id is passed along with -2, -2 and false for the remaining
            // parameters.
            MyAmapRouteActivity.startShared(context, addressInput, endAddressInput, routeDetail.getId(), -2, -2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toMapRoute(Context context, SqDevice device) {
        MyAmapRouteActivity.startWithDevice(context, device);
    }

    @Override
    public void toMapRoute(Context context, SqDevice device, boolean isSelf, int takeCarRouteType) {
        MyAmapRouteActivity.startWithMode(context, device, isSelf, takeCarRouteType);
    }

    @Override
    public void toMapRoute(Context context, SqDevice device, int takeCarRouteType, AddressInput seAddr, AddressInput endAddr) {
        MyAmapRouteActivity.startFindCar(context, device, takeCarRouteType, seAddr, endAddr);
    }

    @Override
    public void toMapRoute(Context context, SqDevice device, int fragmentPosition, boolean isNeedRefresh) {
        MyAmapRouteActivity.searchResultList(context, device, fragmentPosition, isNeedRefresh);
    }

    @Override
    public void toMapRoute(Context context, SqDevice device, LatLng latLng, String address, String endType, int isLoop, int endAddressType, boolean isNewTake, String naviEndPointId) {
        MyAmapRouteActivity.startWithAddress(context, device, latLng, address, endType, isLoop, endAddressType, isNewTake, naviEndPointId);
    }

    @Override
    public void toNavigation(Context context) {
        // Opens the navigation screen with the fixed arguments 1 and false.
        NaviNaviActivity.startWhenReady(context, 1, false);
    }


    @Override
    public void toAddressInput(Context context, int requestOrigin, ArrayList<AddressInput> addrs) {
        // The address list is handed to AddressInputActivity together with the request origin.
        AddressInputActivity.start(context, requestOrigin, addrs);
    }

    @Override
    public void toVechiveLocationPage(Context context, String deviceId, SecurityLocation location, double[] currentLatLngForSqNavi) {
        // The vehicle-location screen receives the device id, the security location and the
        // current coordinates unchanged.
        VechiveLocationActivity.start(context, deviceId, location, currentLatLngForSqNavi);
    }

    @Override
    public void toSecurityWarningMapPage(Context context, String recordTitle, String imei, List<SecurityWarning> warnings, int clickPosition, int pageNumber, int totalPages, int tab, long statTime, boolean sportStateNoHandle) {
        // All paging and tab arguments pass through to SecurityWarningMapActivity unchanged.
        SecurityWarningMapActivity.start(context, recordTitle, imei, warnings, clickPosition, pageNumber, totalPages, tab, statTime, sportStateNoHandle);
    }

    @Override
    public void toFenceSetPage(Activity context, String serial, int type, int fence, double lat, double lon, int radius) {
        // 电子围栏
        FenceSetMapActivity.launch(context, serial, type, fence, lat, lon, radius);
    }


    @Override
    public void toCollect(Context context) {
        // Opens the collection screen with no extra arguments.
        CollectionActivity.start(context);
    }
}
