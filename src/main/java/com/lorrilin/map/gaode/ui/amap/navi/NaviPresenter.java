/*
 * Sits between the navigation screen and NaviRouteModel for the along-route POI search and the
 * remaining-trip readout. The view's calls (startPoiSearch, updateNaviInfo, onPoiSelected) go to
 * the model. The model answers asynchronously through onPoiSearchResult, onPoiAction and
 * clearPois, which are passed back to the view. The two marker factories build numbered map pins
 * from inflated layouts for the POI list.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.lorrilin.map.gaode.R;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.TimeTextBuilder;

public class NaviPresenter extends BasePresenter<NaviNaviActivity, NaviRouteModel> implements NaviContracts.PoiView {
  public NaviPresenter() {
  }

  @Override
  public NaviRouteModel bindModel() {
    // Gives the model this presenter, which the model keeps as mPresenter and uses to deliver
    // search results, trip readouts and the clear-pins request.
    return new NaviRouteModel(this);
  }

  @Override
  public void clearPois() {
    mView.clearPois();
  }

  @Override
  public void onPoiSearchResult(List<RoutePOIItem> poiList, int errorCode, RoutePOISearch.RoutePOISearchType type) {
    mView.showPoiResults(poiList, errorCode, type);
  }

  @Override
  public MarkerOptions createSelectedPoiMarker(Context context, int index) {
    // Inflated with a null parent because the view is only rendered into a bitmap. The index, e.g.
    // 3, becomes the pin's label, and anchor (0.5, 1) puts the pin's bottom centre on the
    // coordinate.
    View markerView = LayoutInflater.from(context).inflate(R.layout.layout_search_along_way_blue_marker, null);
    TextView tvMark = markerView.findViewById(R.id.tv_marker);
    tvMark.setText(String.valueOf(index));
    return new MarkerOptions()
      .icon(BitmapDescriptorFactory.fromView(markerView))
      .anchor(0.5F, 1F);
  }

  @Override
  public void onPoiAction(TimeTextBuilder builder) {
    mView.handlePoiAction(builder);
  }

  /**
   * Same as createSelectedPoiMarker, but uses the plain layout of an unselected marker.
   */
  @Override
  public MarkerOptions createPoiMarker(Context context, int index) {
    View markerView = LayoutInflater.from(context).inflate(R.layout.layout_search_along_way_marker, null);
    TextView tvMark = markerView.findViewById(R.id.tv_marker);
    tvMark.setText(String.valueOf(index));
    return new MarkerOptions()
      .icon(BitmapDescriptorFactory.fromView(markerView))
      .anchor(0.5F, 1F);
  }

  @Override
  public void startPoiSearch(Context context, AMapNavi aMapNavi, RoutePOISearch.RoutePOISearchType type) {
    // Selects entry 1 in the view before the model starts the asynchronous search, so the
    // selection is already set when results come back.
    mView.selectPoi(1);
    mModel.startPoiSearch(context, aMapNavi, type);
  }

  public int getNaviParam() {
    return mModel.getNaviParam();
  }

  @Override
  public void updateNaviInfo(NaviInfo naviInfo) {
    mModel.updateNaviInfo(naviInfo);
  }

  @Override
  public void onPoiSelected(RoutePOIItem item) {
    mModel.onPoiSelected(item);
  }
}
