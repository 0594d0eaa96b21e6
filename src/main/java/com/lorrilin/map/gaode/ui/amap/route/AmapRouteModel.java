/*
 * Serves as the model layer of the route-planning screen. It reads and writes navigation flags in
 * the AppEnvironment singleton, queries local DAO tables for address history, special addresses
 * and frequent places, and calls AMap services for reverse geocoding and along-route POI search.
 * It also builds network requests through RouteApi. Database and geocoding work runs in
 * Observables subscribed on RxSchedulers.io() and observed on the Android main thread, so those
 * results reach the presenter on the main thread. The flag-changing methods write their flags
 * first, then call refreshNaviState and then refreshView, so the presenter reads the new values
 * before it redraws.
 */
package com.lorrilin.map.gaode.ui.amap.route;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;
import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonObject;
import com.lorrilin.data.greendao.AddressHistoryDao;
import com.lorrilin.data.greendao.FrequentPlaceDao;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.gaode.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressHistoryDataSource;
import unnamed.ApiResult;
import unnamed.AppEnvironment;
import unnamed.BaseModel;
import unnamed.BleConnectionManager;
import unnamed.CoordinateConverter;
import unnamed.FrequentPlace;
import unnamed.GeoRecord;
import unnamed.Request2;
import unnamed.ResponseFilter;
import unnamed.RouteApi;
import unnamed.RxSchedulers;
import unnamed.SpecialAddress;
import unnamed.StringResUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import org.jetbrains.annotations.NotNull;

/**
 * All results go back through mPresenter, the presenter handed to the constructor and passed on to
 * BaseModel; no result is returned directly except from the Request2 builders, the distance checks
 * and getNaviParam.
 */
public class AmapRouteModel extends BaseModel<MyRoutePresenter> implements RouteContracts.RouteModel {

    public static final String TAG = "MyAmapRouteModel";

    public AmapRouteModel(MyRoutePresenter mPresenter) {
        super(mPresenter);
    }


    @Override
    public void reverseGeocode(Context mContext,LatLng terminalMarkerLatlng, long lastSelectedFixPointIndex) {
        Observable.create(new ObservableOnSubscribe<ApiResult<AddressInput>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ApiResult<AddressInput>> emitter) throws Exception {
                try {
                    GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            emitter.onNext(new ApiResult<>(1, null, null));
                        }

                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                            LogWrapper.e("查询结果",""+rCode);
                            // 1000 is AMap's success code; any other code yields null data.
                            if (rCode == 1000) {
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                if(regeocodeAddress == null){
                                    emitter.onNext(new ApiResult<>(1, null, null));
                                }else{
                                    String cityName = "";
                                    String districtName = "";
                                    String townShipName = "";
                                    String streetName = "";
                                    String addressName = "";

                                    // Province, city and district text is cut out of the formatted
                                    // address so that only the local part remains. For example,
                                    // formatted = province + city + district + "X Road 8" ends as
                                    // "X Road 8", while city and district are kept separately for
                                    // poiName.
                                    String address = regeocodeAddress.getFormatAddress();
                                    if(!TextUtils.isEmpty(address)){
                                        // The province is removed from the address but, unlike
                                        // city and district, is not kept for poiName.
                                        if(!TextUtils.isEmpty(regeocodeAddress.getProvince())){
                                            if(address.contains(regeocodeAddress.getProvince())){
                                                address = address.replaceAll(regeocodeAddress.getProvince(), "");
                                            }
                                        }
                                        if(!TextUtils.isEmpty(regeocodeAddress.getCity())){
                                            cityName = regeocodeAddress.getCity();
                                            if(address.contains(regeocodeAddress.getCity())){
                                                address = address.replaceAll(regeocodeAddress.getCity(), "");
                                            }
                                        }
                                        if(!TextUtils.isEmpty(regeocodeAddress.getDistrict())){
                                            districtName = regeocodeAddress.getDistrict();
                                            if(address.contains(regeocodeAddress.getDistrict())){
                                                address = address.replaceAll(regeocodeAddress.getDistrict(), "");
                                            }
                                        }
                                        if(!TextUtils.isEmpty(regeocodeAddress.getTownship())){
                                            townShipName = regeocodeAddress.getTownship();
                                        }
                                        if(regeocodeAddress.getStreetNumber() != null){
                                            if(!TextUtils.isEmpty(regeocodeAddress.getStreetNumber().getStreet())){
                                                streetName = regeocodeAddress.getStreetNumber().getStreet();
                                            }
                                            if(!TextUtils.isEmpty(regeocodeAddress.getStreetNumber().getNumber())){
                                                addressName = regeocodeAddress.getStreetNumber().getNumber();
                                            }
                                        }
                                        // poiName concatenates city, district, township, street
                                        // and number, skipping empty parts. With city C, district
                                        // D, no township, street S and number 8 it becomes "CDS8".
                                        String poiName = "";
                                        poiName += cityName;
                                        poiName += districtName;
                                        poiName += townShipName;
                                        poiName += streetName;
                                        poiName += addressName;

                                        // Both strings must be non-empty. If the formatted address
                                        // held only province, city and district text, the
                                        // remainder is empty and null is reported.
                                        if (TextUtils.isEmpty(poiName) || TextUtils.isEmpty(address)) {
                                            emitter.onNext(new ApiResult<>(1, null, null));
                                        } else {
                                            AddressInput addressInput = new AddressInput(2,address, poiName, new com.lorrilin.map.common.info.LatLng(terminalMarkerLatlng.latitude, terminalMarkerLatlng.longitude));
                                            emitter.onNext(new ApiResult<>(1, null, addressInput));
                                        }
                                    }else{
                                        emitter.onNext(new ApiResult<>(1, null, null));
                                    }
                                }
                            } else {
                                emitter.onNext(new ApiResult<>(1, null, null));
                            }
                        }
                    });
                    // RegeocodeQuery takes the point, a 100 m search radius and the AMap
                    // coordinate-type string; the marker coordinates are passed unchanged.
                    LatLonPoint latLonPoint = new LatLonPoint(terminalMarkerLatlng.latitude,terminalMarkerLatlng.longitude);
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,100,"autonavi");
                    geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                } catch (Exception e) {
                    emitter.onNext(new ApiResult<>(1, null, null));
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<AddressInput>>() {
                    @Override
                    public void accept(ApiResult<AddressInput> result) throws Exception {
                        // The presenter may have been detached before the reply arrives; the reply
                        // is then dropped.
                        if(mPresenter == null){
                            return ;
                        }
                        mPresenter.onAddressResolved(lastSelectedFixPointIndex,result.getData());
                    }
                });
    }

    @Override
    public void saveAddressHistory(List<AddressInput> addressHistoryList) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    LogWrapper.e("查询特殊地址","结果");
                    AddressHistoryDataSource addressHistoryDataSource = AppEnvironment.getInstance().getDaoSession().getAddressHistoryDao();
                    // Locking on the DAO instance serializes this block against other blocks
                    // synchronized on the same object.
                    synchronized (addressHistoryDataSource) {
                        for(AddressInput addressInput : addressHistoryList){
                            if(  addressInput != null && addressInput.getNaviLatLng() != null
                                    && !StringResUtil.getString(R.string.my_location).equals(addressInput.getKeyword()) &&
                                    !TextUtils.isEmpty(addressInput.getKeyword())){
                                // GreenDAO's unique() throws when more than one row matches. That
                                // exception ends the loop through the catch, and entries already
                                // written stay written.
                                GeoRecord queryAddressHistory = (GeoRecord) addressHistoryDataSource.queryBuilder()
                                        .where(AddressHistoryDao.Properties.Name.eq(addressInput.getKeyword())).build().unique();
                                if(queryAddressHistory == null){
                                    GeoRecord newHistory = new GeoRecord();
                                    newHistory.setLabel(addressInput.getKeyword());
                                    newHistory.setTag(addressInput.getAddress());
                                    newHistory.setLatitude(addressInput.getNaviLatLng().getLatitude());
                                    newHistory.setLongitude(addressInput.getNaviLatLng().getLongitude());
                                    // The timestamp is set to now on both insert and update, so
                                    // reusing an address refreshes its time.
                                    newHistory.setTimestamp(System.currentTimeMillis());
                                    newHistory.setRemark(addressInput.getPoiId());
                                    addressHistoryDataSource.insert(newHistory);
                                }else{
                                    queryAddressHistory.setTag(addressInput.getAddress());
                                    queryAddressHistory.setLatitude(addressInput.getNaviLatLng().getLatitude());
                                    queryAddressHistory.setLongitude(addressInput.getNaviLatLng().getLongitude());
                                    queryAddressHistory.setTimestamp(System.currentTimeMillis());
                                    queryAddressHistory.setRemark(addressInput.getPoiId());
                                    addressHistoryDataSource.update(queryAddressHistory);
                                }
                            }

                        }
                        // Emits 1 after the whole list is processed and 2 on failure; the
                        // subscriber ignores the value, so callers get no feedback either way.
                        emitter.onNext(1);
                    }
                } catch (Exception e) {
                    LogWrapper.e("查询特殊地址","结果");
                    emitter.onNext(2);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {

                    }
                });
    }

    @Override
    public void loadWeather() {
        mPresenter.showWeather(AppEnvironment.getInstance().getWeather(),
                AppEnvironment.getInstance().getWeatherTemp(),
                AppEnvironment.getInstance().getWeatherDesc());
    }

    @Override
    public void resetNaviOptions() {
        AppEnvironment.getInstance().setTrafficEnabled(false);
        AppEnvironment.getInstance().setAvoidTolls(false);
        AppEnvironment.getInstance().setCongestionAvoid(false);
        AppEnvironment.getInstance().setRouteMode(false);
        AppEnvironment.getInstance().setNaviPreference(!AppEnvironment.getInstance().isNaviPreference());
        // refreshNaviState reads the flags back, so it must run after the setters; refreshView
        // follows so the presenter redraws with the new state.
        refreshNaviState();
        mPresenter.refreshView();
    }

    @Override
    public void toggleAvoidTolls() {
        AppEnvironment.getInstance().setTrafficEnabled(false);
        AppEnvironment.getInstance().setAvoidTolls(!AppEnvironment.getInstance().isAvoidTolls());
        AppEnvironment.getInstance().setCongestionAvoid(false);
        AppEnvironment.getInstance().setRouteMode(false);
        AppEnvironment.getInstance().setNaviPreference(false);
        refreshNaviState();
        mPresenter.refreshView();
    }

    @Override
    public void setAvoidTollMode() {
        AppEnvironment.getInstance().setNaviEnabled(true);
        AppEnvironment.getInstance().setAvoidTollMode(false);
        AppEnvironment.getInstance().setTrafficEnabled(false);
        AppEnvironment.getInstance().setAvoidTolls(false);
        AppEnvironment.getInstance().setCongestionAvoid(false);
        AppEnvironment.getInstance().setRouteMode(false);
        AppEnvironment.getInstance().setNaviPreference(false);
        refreshNaviState();
        mPresenter.refreshView();
    }

    @Override
    public void toggleCongestionAvoid() {
        AppEnvironment.getInstance().setTrafficEnabled(false);
        AppEnvironment.getInstance().setAvoidTolls(false);
        AppEnvironment.getInstance().setCongestionAvoid(!AppEnvironment.getInstance().isCongestionAvoid());
        AppEnvironment.getInstance().setRouteMode(false);
        AppEnvironment.getInstance().setNaviPreference(false);
        refreshNaviState();
        mPresenter.refreshView();
    }

    @Override
    public void querySpecialAddress(int type) {
        Observable.create(new ObservableOnSubscribe<ApiResult<SpecialAddress>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ApiResult<SpecialAddress>> emitter) throws Exception {
                try {
                    LogWrapper.e("查询特殊地址","结果");
                    // The variable holds the special-address DAO, which is locked the same way as
                    // in saveAddressHistory.
                    AddressHistoryDataSource specialAddress = AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao();
                    synchronized (specialAddress) {
                        // unique() throws if several rows share the type; that case lands in the
                        // catch and reports null.
                        SpecialAddress data = (SpecialAddress) specialAddress.queryBuilder().where(SpecialAddressDao.Properties.Type.eq(type)).build().unique();
                        emitter.onNext(new ApiResult<>(1, null, data));
                        LogWrapper.e("查询特殊地址","结果");
                    }
                } catch (Exception e) {
                    LogWrapper.e("查询特殊地址","结果");
                    emitter.onNext(new ApiResult<>(1, null, null));
                } finally {
                    // The finally block completes the stream after whichever onNext ran, so the
                    // subscriber sees exactly one value.
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<SpecialAddress>>() {
                    @Override
                    public void accept(ApiResult<SpecialAddress> result) throws Exception {
                        LogWrapper.e("查询特殊地址","结果");
                        mPresenter.showSpecialAddressResult(type,result.getData());
                    }
                });
    }

    @Override
    public Request2<JsonObject> fetchPoiList(String keyword, String mCurrentCityName, int page,int pageSize) {
        return BleConnectionManager.getInstance().getApi(RouteApi.class)
                .queryPoi(keyword,mCurrentCityName,""+page,""+pageSize)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {

                    }
                });
    }

    @Override
    public void toggleTraffic() {
        AppEnvironment.getInstance().setTrafficEnabled(!AppEnvironment.getInstance().isTrafficEnabled());
        AppEnvironment.getInstance().setAvoidTolls(false);
        AppEnvironment.getInstance().setCongestionAvoid(false);
        AppEnvironment.getInstance().setRouteMode(false);
        AppEnvironment.getInstance().setNaviPreference(false);
        refreshNaviState();
        mPresenter.refreshView();
    }

    @Override
    public boolean isFarFromCurrent(SpecialAddress specialAddress) {
        NaviLatLng location = CoordinateConverter.getInstance().getCurrentNaviLatLng();
        if(location == null){
            return false;
        }
        LatLng latLngCurrent = new LatLng(
                CoordinateConverter.getInstance().getCurrentNaviLatLng().getLatitude(),
                CoordinateConverter.getInstance().getCurrentNaviLatLng().getLongitude());
        LatLng latLngSpecial = new LatLng(specialAddress.getLatitude(),specialAddress.getLongitude());
        float distance = AMapUtils.calculateLineDistance(latLngCurrent, latLngSpecial);
        return !(distance < 100);
    }

    @Override
    public void toggleRouteMode() {
        AppEnvironment.getInstance().setTrafficEnabled(false);
        AppEnvironment.getInstance().setAvoidTolls(false);
        AppEnvironment.getInstance().setCongestionAvoid(false);
        AppEnvironment.getInstance().setRouteMode(!AppEnvironment.getInstance().isRouteMode());
        AppEnvironment.getInstance().setNaviPreference(false);
        refreshNaviState();
        mPresenter.refreshView();
    }

    @Override
    public void searchAlongRoute(Context mContext, AMapNavi mAMapNavi, RoutePOISearch.RoutePOISearchType type) {
        LogWrapper.e("沿途搜","开始");
        List<NaviLatLng> coordList = mAMapNavi.getNaviPath().getCoordList();
        List<LatLonPoint> points = new ArrayList<>();
        for(NaviLatLng naviLatLng : coordList){
            points.add(new LatLonPoint(naviLatLng.getLatitude(),naviLatLng.getLongitude()));
        }

        // 250 is passed as the search range around the route polyline.
        RoutePOISearchQuery query = new RoutePOISearchQuery(points, type, 250);
        RoutePOISearch routePOISearch = null;
        try {
            routePOISearch = new RoutePOISearch(mContext, query);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        routePOISearch.setPoiSearchListener(new RoutePOISearch.OnRoutePOISearchListener() {
            @Override
            public void onRoutePoiSearched(RoutePOISearchResult routePOISearchResult, int i) {
                LogWrapper.e("沿途搜","结果："+i);
                // A non-1000 code or a null result is reported as a null list along with the code,
                // so the presenter can show the failure.
                if(i != 1000){
                    mPresenter.showRoutePois(null,i, type);
                    return ;
                }
                if(routePOISearchResult == null){
                    mPresenter.showRoutePois(null,i,type);
                    return ;
                }
                List<RoutePOIItem> originPois = routePOISearchResult.getRoutePois();
                // With no current position, the POIs go out in service order. Otherwise
                // sortRoutePois orders them, and it relies on this position check having passed.
                if(CoordinateConverter.getInstance().getCurrentNaviLatLng() == null){
                    mPresenter.showRoutePois(originPois,i,type);
                    return ;
                }
                sortRoutePois(originPois,i,type);
            }
        });
        // The search runs asynchronously; results arrive only through the listener set above.
        routePOISearch.searchRoutePOIAsyn();
        LogWrapper.e("沿途搜","开始");
    }

    @Override
    public boolean isFarFromCurrentPlace(FrequentPlace frequentPlace) {
        NaviLatLng location = CoordinateConverter.getInstance().getCurrentNaviLatLng();
        if(location == null){
            return false;
        }
        LatLng latLngCurrent = new LatLng(
                CoordinateConverter.getInstance().getCurrentNaviLatLng().getLatitude(),
                CoordinateConverter.getInstance().getCurrentNaviLatLng().getLongitude());
        LatLng latLngSpecial = new LatLng(frequentPlace.getLatitude(),frequentPlace.getLongitude());
        float distance = AMapUtils.calculateLineDistance(latLngCurrent, latLngSpecial);
        return !(distance < 100);
    }

    @Override
    public void applyNaviType(int naviType) {
        if(AppEnvironment.getInstance().getNaviType() == naviType){
            return;
        }
        AppEnvironment.getInstance().setNaviType(naviType);
        mPresenter.onNaviTypeChanged(naviType);
    }

    @Override
    public void toggleRouteOption() {
        AppEnvironment.getInstance().setAvoidTollMode(!AppEnvironment.getInstance().isAvoidTollMode());
        refreshNaviState();
        mPresenter.refreshView();
    }

    @Override
    public void loadSpecialAddress(int type) {
        Observable.create(new ObservableOnSubscribe<ApiResult<SpecialAddress>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ApiResult<SpecialAddress>> emitter) throws Exception {
                try {
                    LogWrapper.e("查询特殊地址","结果");
                    AddressHistoryDataSource specialAddress = AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao();
                    synchronized (specialAddress) {
                        SpecialAddress data = (SpecialAddress) specialAddress.queryBuilder().where(SpecialAddressDao.Properties.Type.eq(type)).build().unique();
                        emitter.onNext(new ApiResult<>(1, null, data));
                        LogWrapper.e("查询特殊地址","结果");
                    }
                } catch (Exception e) {
                    LogWrapper.e("查询特殊地址","结果");
                    emitter.onNext(new ApiResult<>(1, null, null));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<SpecialAddress>>() {
                    @Override
                    public void accept(ApiResult<SpecialAddress> result) throws Exception {
                        LogWrapper.e("查询特殊地址","结果");
                        mPresenter.showSpecialAddress(type,result.getData());
                    }
                });
    }

    @Override
    public int getNaviParam() {
        return AppEnvironment.getInstance().getNaviParam();
    }

    @Override
    public Request2<JsonObject> fetchPlaceTips(String keyword) {
        return BleConnectionManager.getInstance().getApi(RouteApi.class)
                .queryPlaceTips(keyword)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {

                    }
                });
    }

    @Override
    public void loadFrequentPlaces() {
        Observable.create(new ObservableOnSubscribe<ApiResult<List<FrequentPlace>>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ApiResult<List<FrequentPlace>>> emitter) throws Exception {
                try {
                    LogWrapper.e("查询常去点列表","当前线程："+Thread.currentThread().getId());
                    List<FrequentPlace> data = AppEnvironment.getInstance().getDaoSession().getFrequentPlaceDao()
                            .queryBuilder().orderAsc(FrequentPlaceDao.Properties.Sort).limit(3).build().list();
                    emitter.onNext(new ApiResult<>(1, null, data));
                } catch (Exception e) {
                    emitter.onNext(new ApiResult<>(1, null, null));
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<List<FrequentPlace>>>() {
                    @Override
                    public void accept(ApiResult<List<FrequentPlace>> result) throws Exception {
                        LogWrapper.e("查询常去点列表","当前线程线程："+Thread.currentThread().getId());
                        mPresenter.showFrequentPlacesList(result.getData());
                    }
                });
    }

    @Override
    public Request2<JsonObject> fetchRouteDetail(String start, String end,String strategy) {
        return BleConnectionManager.getInstance().getApi(RouteApi.class)
                .queryRouteDetail(start,end,strategy)
                .doOnSubscribe(new Consumer<ResponseFilter>() {
                    @Override
                    public void accept(ResponseFilter responseFilter) throws Exception {

                    }
                });
    }

    @Override
    public void refreshNaviState() {
        mPresenter.showNaviOptions(
                AppEnvironment.getInstance().isAvoidHighway(),
                AppEnvironment.getInstance().isAvoidTollMode(),
                AppEnvironment.getInstance().isTrafficEnabled(),
                AppEnvironment.getInstance().isAvoidTolls(),
                AppEnvironment.getInstance().isCongestionAvoid(),
                AppEnvironment.getInstance().isRouteMode(),
                AppEnvironment.getInstance().isNaviPreference());
    }


    @Override
    public void checkRouteDistance(AddressInput mStartAddress, AddressInput mEndAddress) {
        NaviLatLng location = CoordinateConverter.getInstance().getCurrentNaviLatLng();
        // The check bails out only when the position is unknown and some endpoint is missing. Past
        // this point, every fallback to location has a non-null location.
        if(location == null && (mStartAddress == null || mStartAddress.getNaviLatLng() == null
                || mEndAddress == null || mEndAddress.getNaviLatLng() == null)){
            mPresenter.showDistanceWarning(false);
            return;
        }
        LatLng start;
        if(mStartAddress != null && mStartAddress.getNaviLatLng() != null){
            start = new LatLng(mStartAddress.getNaviLatLng().getLatitude(), mStartAddress.getNaviLatLng().getLongitude());
        }else{
            start = new LatLng(location.getLatitude(), location.getLongitude());
        }
        LatLng end;
        if(mEndAddress != null && mEndAddress.getNaviLatLng() != null){
            end = new LatLng(mEndAddress.getNaviLatLng().getLatitude(), mEndAddress.getNaviLatLng().getLongitude());
        }else{
            end = new LatLng(location.getLatitude(), location.getLongitude());
        }
        float distance = AMapUtils.calculateLineDistance(start, end);
        // The comparison is strictly greater than 100, so exactly 100 m gives no warning, whereas
        // isFarFromCurrent counts 100 m as far.
        mPresenter.showDistanceWarning(distance > 100);
    }

    @Override
    public void refreshNaviType() {
        mPresenter.showSelectedNaviType(AppEnvironment.getInstance().getNaviType());
    }

    @Override
    public void sortRoutePois(List<RoutePOIItem> pois, int infocode, RoutePOISearch.RoutePOISearchType type) {
        if(pois == null || pois.size() == 0){
            mPresenter.showRoutePois(pois,infocode,type);
            return ;
        }
        NaviLatLng location = CoordinateConverter.getInstance().getCurrentNaviLatLng();
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        for(RoutePOIItem routePOIItem : pois){
            routePOIItem.setDistance(AMapUtils.calculateLineDistance(currentLatLng
                    ,new LatLng(routePOIItem.getPoint().getLatitude(),routePOIItem.getPoint().getLongitude())));
        }

        // insertion sort by distance from the current location
        List<RoutePOIItem> finalPois = new ArrayList<>();

        // Insertion sort: each item goes before the first kept item that is strictly farther, or
        // at the end. Cost grows with the square of the list size.
        for(RoutePOIItem routePOIItem : pois){
            if(finalPois.size() == 0){
                finalPois.add(routePOIItem);
                continue;
            }
            for(int i = 0;i < finalPois.size(); i++){
                RoutePOIItem finalItem = finalPois.get(i);
                // The strict comparison keeps ties in input order. For distances 30, 10, 30 the
                // list becomes [30], then [10, 30]; the last 30 is not less than 10 or 30, reaches
                // the last index and is appended, giving [10, 30, 30].
                if(routePOIItem.getDistance() < finalItem.getDistance()){
                    finalPois.add(i,routePOIItem);
                    break;
                }else if(i == finalPois.size() - 1){
                    finalPois.add(routePOIItem);
                    break;
                }
            }
        }
        mPresenter.showRoutePois(finalPois,infocode,type);
    }
}
