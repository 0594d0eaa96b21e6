package com.lorrilin.map.gaode.ui.amap.navi;

import android.content.Context;

import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;

import java.util.List;

import unnamed.TimeTextBuilder;

/**
 * Groups the POI model callback, view and presenter interfaces used for route POI search during
 * navigation.
 */
public class NaviContracts {

    // ========== Model ==========
    public interface NaviPoiCallback {
        // 显示 POI
        void startPoiSearch(Context context, AMapNavi aMapNavi, RoutePOISearch.RoutePOISearchType type);
        // 获取当前导航参数
        int getNaviParam();
        // 更新全部poi点位
        void showPoiResults(List<RoutePOIItem> pois, int errorCode, RoutePOISearch.RoutePOISearchType type);
        // 更新单个poi点位
        void onPoiSelected(RoutePOIItem item);
        // 更新 poi视图 的详细信息
        void updateNaviInfo(NaviInfo naviinfo);
    }

    // ========== View ==========
    public interface PoiView {
        // 显示 POI 列表
        void onPoiSearchResult(List<RoutePOIItem> pois, int errorCode, RoutePOISearch.RoutePOISearchType type);

        void clearPois();
        // 显示单个 POI 详细信息
        void onPoiSelected(RoutePOIItem item);
        // 更新 poi视图 的详细信息
        void updateNaviInfo(NaviInfo naviinfo);

        void onPoiAction(TimeTextBuilder builder);

        void startPoiSearch(Context context, AMapNavi aMapNavi, RoutePOISearch.RoutePOISearchType type);

        /**
         * Builds the marker, labelled with the given number, for a POI that is not selected.
         */
        MarkerOptions createPoiMarker(Context context, int index);
        /**
         * Builds the marker for the POI at the given index that is currently selected.
         */
        MarkerOptions createSelectedPoiMarker(Context context, int index);
    }

    // ========== Presenter ==========
    public interface PoiPresenter {
        // 显示 POI
        void showPoiResults(List<RoutePOIItem> pois, int errorCode, RoutePOISearch.RoutePOISearchType type);
        // 显示单个 POI 详细信息
        void showPoiDetail();
        // 选中 POI
        void selectPoi(int index);

        void hidePois();

        void clearPois();
        // 刷新 POI 点位
        void refreshPois();

        void handlePoiAction(TimeTextBuilder builder);
        // 暂停Poi搜索
        void pausePoiSearch();
        // 完成Poi搜索
        void finishPoiSearch();
    }
}
