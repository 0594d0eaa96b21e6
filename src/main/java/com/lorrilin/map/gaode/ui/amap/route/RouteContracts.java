/*
 * Groups the three interfaces of the route screen. The view declares what can be drawn; the
 * presenter declares the entry points the view calls plus the callbacks the model answers through;
 * the model, implemented by AmapRouteModel, does the data work. Requests pass from presenter to
 * model, and results come back through presenter callbacks such as onAddressResolved,
 * showRoutePois and showNaviOptions.
 */
package com.lorrilin.map.gaode.ui.amap.route;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;
import com.google.gson.JsonObject;
import com.lorrilin.map.common.info.AddressInput;

import java.util.List;

import unnamed.FrequentPlace;
import unnamed.NaviConfig;
import unnamed.Request2;
import unnamed.SpecialAddress;

/**
 * 路线规划相关的MVP接口集合
 */
public class RouteContracts {

    /**
     * Display side of the screen. showNaviToggles takes the same seven flags, in the same order,
     * as the presenter's showNaviOptions.
     */
    public interface RouteViewContract extends IBaseView {

        void clearRouteView();

        void clearRouteOverlay();

        void setTrafficEnabled(boolean enabled);

        void setAvoidTolls(boolean avoid);

        void showRouteInfo(int routeIndex, String distance, String duration);

        void showRouteAddresses(AddressInput startAddress, AddressInput endAddress, List<AddressInput> viaAddresses);

        void showResolvedAddress(long requestId, AddressInput addressInput);

        void showRouteEndpoints(AddressInput startAddress, AddressInput endAddress, List<AddressInput> viaAddresses);

        void showRouteType(int routeIndex);

        void showRouteRank(int rankIndex);

        void showPlaceType(int placeIndex);

        void showNaviToggles(boolean avoidHighwayEnabled, boolean avoidTollModeEnabled, boolean trafficEnabled, boolean avoidTollsEnabled, boolean congestionAvoidEnabled, boolean routeModeEnabled, boolean naviPreferenceEnabled);

        void showRouteDetail(String distance, String duration, boolean highRisk, long startMillis, long endMillis);

        void showNaviStart();

        void showNaviMode(int mapType);

        void showAlongRoutePois(List<RoutePOIItem> poiList, int code, RoutePOISearch.RoutePOISearchType searchType);

        void showSpecialPlace(int placeType, SpecialAddress specialAddress);

        void hideNaviPanel();

        void showRouteCount(int routeCount);

        void showNaviPreference(int naviType);

        void hideLoading3();

        void showSpecialAddress(int placeType, SpecialAddress specialAddress);

        void showFavorites(List<NaviConfig> favoriteList);

        void showFrequentPlaces(List<FrequentPlace> frequentPlaceList);
    }

    /**
     * Presenter side. Several methods share names and parameters with RouteModel (reverseGeocode,
     * saveAddressHistory, searchAlongRoute, checkRouteDistance and others); the rest are callbacks
     * the model invokes with its results.
     */
    public interface RoutePresenterContract extends IBasePresenter {

        MarkerOptions createStartMarker(Context context, int instantaneous_data);

        MarkerOptions createEndMarker(Context context, int data_end);

        void reverseGeocode(Context mContext, LatLng terminalMarkerLatlng, long lastSelectedFixPointIndex);

        /**
         * requestId receives the lastSelectedFixPointIndex passed to reverseGeocode; address is
         * null whenever resolution failed.
         */
        void onAddressResolved(long requestId, AddressInput address);

        void loadRouteOptions();

        void showCurrentNaviType();

        void loadWeather();

        void showWeather(int pos, String temp, String desc);

        void showNaviType(int naviType);

        MarkerOptions createMarkerOptions(Context mContext, int type);

        void showNaviTypeChange(int pos);

        void applyNaviType(int pos);

        void onNaviTypeChanged(int pos);

        void refreshView();

        void saveAddressHistory(List<AddressInput> addressHistoryList);

        /**
         * AmapRouteModel passes null pois on a failed search. When the current position is known,
         * the list arrives sorted nearest first.
         */
        void showRoutePois(List<RoutePOIItem> pois, int infocode, RoutePOISearch.RoutePOISearchType type);

        boolean isFarFromCurrent(SpecialAddress specialAddress);

        void showSpecialAddressResult(int type,SpecialAddress data);

        void loadSpecialAddress(int type);

        void showSpecialAddress(int type,SpecialAddress specialAddress);

        void loadFrequentPlaces();

        void showFrequentPlacesList(List<FrequentPlace> data);

        boolean isFarFromCurrentPlace(FrequentPlace frequentPlace);

        void showSelectedNaviType(int naviType);

        void showSearchPage(String keyword, int tagA, int tagB);

        void refreshNaviState();

        /**
         * Receives the seven flags from the model's refreshNaviState in this positional order.
         */
        void showNaviOptions(boolean avoidHighwayPrefer, boolean avoidTollModePrefer, boolean trafficEnabled, boolean avoidTollsEnabled, boolean congestionAvoidEnabled, boolean routeModeEnabled, boolean naviPreferenceEnabled);

        void searchAlongRoute(Context mContext, AMapNavi mAMapNavi, RoutePOISearch.RoutePOISearchType type);

        void showRouteSummary(String distance, String duration);

        void checkRouteDistance(AddressInput mStartAddress, AddressInput mEndAddress);

        /**
         * AmapRouteModel passes true only when start and end are more than 100 m apart.
         */
        void showDistanceWarning(boolean tooFar);

        int getNaviParam();
    }

    /**
     * Data side. The Request2 methods return requests for the caller to subscribe to; the void
     * methods answer later through presenter callbacks.
     */
    public interface RouteModel {

        Request2<JsonObject> fetchRouteDetail(String startAddress, String endAddress, String Data_Strategy);

        void applyNaviType(int pos);

        void reverseGeocode(Context mContext, LatLng terminalMarkerLatlng, long lastSelectedFixPointIndex);

        Request2<JsonObject> fetchPlaceTips(String keyword);

        void saveAddressHistory(List<AddressInput> addressHistoryList);

        void loadWeather();

        void resetNaviOptions();

        void toggleAvoidTolls();

        void setAvoidTollMode();

        void toggleCongestionAvoid();

        void toggleTraffic();

        void toggleRouteMode();

        void refreshNaviType();

        void querySpecialAddress(int type);

        Request2<JsonObject> fetchPoiList(String keyword, String mCurrentCityName, int page, int pageSize);

        boolean isFarFromCurrent(SpecialAddress specialAddress);

        void loadSpecialAddress(int type);

        void loadFrequentPlaces();

        boolean isFarFromCurrentPlace(FrequentPlace frequentPlace);

        void refreshNaviState();

        void checkRouteDistance(AddressInput mStartAddress, AddressInput mEndAddress);

        void searchAlongRoute(Context mContext, AMapNavi mAMapNavi, RoutePOISearch.RoutePOISearchType type);

        /**
         * Besides outside callers, AmapRouteModel calls this itself from searchAlongRoute once the
         * current position is known.
         */
        void sortRoutePois(List<RoutePOIItem> pois, int infocode, RoutePOISearch.RoutePOISearchType type);

        int getNaviParam();

        void toggleRouteOption();

    }

}
