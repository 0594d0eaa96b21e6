/*
 * Connects the route-planning screen to AmapRouteModel. Most methods are one-line hand-offs: user
 * actions go to the model, and model results come back through show… methods that call the view.
 * The three server requests (route detail, place tips, POI list) take the session token, run on
 * the io scheduler and are observed on the main thread. bindAutoDispose ties them to the view's
 * lifecycle, and every callback returns early once isAttached is false. Three marker factories
 * build numbered map pins from different layouts.
 */
package com.lorrilin.map.gaode.ui.amap.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.gaode.R;

import java.util.List;

import unnamed.AppEnvironment;
import unnamed.BasePresenter;
import unnamed.ErrorHandler;
import unnamed.FrequentPlace;
import unnamed.NaviConfig;
import unnamed.RouteTimeInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RxSchedulers;
import unnamed.SpecialAddress;

public class MyRoutePresenter extends BasePresenter<RouteContracts.RouteViewContract, AmapRouteModel> implements RouteContracts.RoutePresenterContract {
  /**
   * Log tag for the request-error messages written below.
   */
  public static final String TAG = "MyRoutePresenter";

  public MyRoutePresenter() {
  }

  @Override
  public AmapRouteModel bindModel() {
    return new AmapRouteModel(this);
  }

  @Override
  public void applyNaviType(int naviType) {
    mModel.applyNaviType(naviType);
  }

  @Override
  public void showNaviType(int type) {
    // Asks the model to load the special address of the given type instead of calling the view
    // directly.
    mModel.loadSpecialAddress(type);
  }

  @Override
  public void showWeather(int distance, String time, String day) {
    mView.showRouteInfo(distance, time, day);
  }

  @Override
  public void showNaviOptions(boolean avoidTolls, boolean preferHighway, boolean avoidCongestion, boolean showTraffic, boolean avoidTraffic, boolean avoidFerry, boolean lowEmission) {
    mView.showNaviToggles(avoidTolls, preferHighway, avoidCongestion, showTraffic, avoidTraffic, avoidFerry, lowEmission);
  }

  @Override
  public void showRouteSummary(String startTime, String finishTime) {
    LogWrapper.e("TAG", "navTime--->>> " + " - ");
    // Requests route detail for the given start and finish times; the result reaches the view only
    // while the presenter is still attached.
    mModel.fetchRouteDetail(AppEnvironment.getInstance().getToken(), startTime, finishTime)
      .subscribeOn(RxSchedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .as(mView.bindAutoDispose())
      .subscribe(new ConvertConsumer<BaseBean<RouteTimeInfo>>() {
        @Override
        public void onResponse(BaseBean<RouteTimeInfo> bean) {
          if (!isAttached()) {
            return;
          }
          if (bean.getStatusCode() == 200) {
            String strMile = bean.getData().getMileage();
            String strTime = bean.getData().getDuration();
            // Start and end times are multiplied by 1000L so the product is a long, e.g. 90
            // becomes 90000; a nextFlag of 1 sets isNext.
            long startTime = bean.getData().getStartTime() * 1000L;
            long endTime = bean.getData().getEndTime() * 1000L;
            boolean isNext = bean.getData().getNextFlag() == 1;
            mView.showRouteDetail(strMile, strTime, isNext, startTime, endTime);
          } else {
            // Any status other than 200 sends empty strings, isNext true and -1 for both times, so
            // the view always gets a reply on a response.
            mView.showRouteDetail("", "", true, -1, -1);
          }
        }
      }, new ErrorHandler() {
        @Override
        public void handleError(String msg) {
          if (!isAttached()) {
            return;
          }
        }
      });
  }

  @Override
  public void showDistanceWarning(boolean avoidTolls) {
    mView.setAvoidTolls(avoidTolls);
  }

  @Override
  public void showSelectedNaviType(int type) {
    mView.showPlaceType(type);
  }

  @Override
  public void onNaviTypeChanged(int type) {
    // Maps option codes 1 to 7 to model toggles: 1 sets the avoid-toll mode and 7 resets all
    // options. Codes outside 1 to 7 are ignored.
    if (type == 1) {
      mModel.setAvoidTollMode();
    } else if (type == 2) {
      mModel.toggleRouteOption();
    } else if (type == 3) {
      mModel.toggleTraffic();
    } else if (type == 4) {
      mModel.toggleAvoidTolls();
    } else if (type == 5) {
      mModel.toggleCongestionAvoid();
    } else if (type == 6) {
      mModel.toggleRouteMode();
    } else if (type == 7) {
      mModel.resetNaviOptions();
    }
  }

  @Override
  public void showSpecialAddressResult(int type, SpecialAddress address) {
    mView.showSpecialPlace(type, address);
  }

  @Override
  public void reverseGeocode(Context context, LatLng latLng, long pin) {
    mModel.reverseGeocode(context, latLng, pin);
  }

  @Override
  public void loadRouteOptions() {
    // Only status 200 updates the favourites list; other statuses leave the view unchanged, and
    // errors only write a log line.
    mModel.fetchPlaceTips(AppEnvironment.getInstance().getToken())
      .subscribeOn(RxSchedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .as(mView.bindAutoDispose())
      .subscribe(new ConvertConsumer<BaseBean<List<NaviConfig>>>() {
        @Override
        public void onResponse(BaseBean<List<NaviConfig>> bean) {
          if (!isAttached()) {
            return;
          }
          if (bean.getStatusCode() == 200) {
            List<NaviConfig> dataList = bean.getData();
            mView.showFavorites(dataList);
          }
        }
      }, new ErrorHandler() {
        @Override
        public void handleError(String msg) {
          if (!isAttached()) {
            return;
          }
          LogWrapper.e(TAG, "请求错误::" + msg);
        }
      });
  }

  @Override
  public void showSearchPage(String keyword, int pageNum, int type) {
    // The POI list request only toggles traffic display: true on status 200, false on any other
    // status or on an error.
    mModel.fetchPoiList(AppEnvironment.getInstance().getToken(), keyword, pageNum, type)
      .subscribeOn(RxSchedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .as(mView.bindAutoDispose())
      .subscribe(new ConvertConsumer<BaseBean>() {
        @Override
        public void onResponse(BaseBean bean) {
          if (!isAttached()) {
            return;
          }
          if (bean.getStatusCode() == 200) {
            mView.setTrafficEnabled(true);
          } else {
            mView.setTrafficEnabled(false);
          }
        }
      }, new ErrorHandler() {
        @Override
        public void handleError(String msg) {
          if (!isAttached()) {
            return;
          }
          LogWrapper.e(TAG, "请求错误::" + msg);
          mView.setTrafficEnabled(false);
        }
      });
  }

  @Override
  public MarkerOptions createMarkerOptions(Context context, int index) {
    View markerView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker, null);
    TextView tvString = markerView.findViewById(R.id.tv_marker);
    // A negative index, e.g. -1, gives an unlabelled pin; 0 and above show the number as its
    // label.
    if (index >= 0) {
      tvString.setText("" + index);
    } else {
      tvString.setText("");
    }
    // Anchor (0.5, 1) places the pin's bottom centre on the coordinate; the start and end markers
    // use the same anchor.
    return new MarkerOptions()
      .icon(BitmapDescriptorFactory.fromView(markerView))
      .anchor(0.5F, 1F);
  }

  @Override
  public void loadFrequentPlaces() {
    mModel.loadFrequentPlaces();
  }

  @Override
  public void showFrequentPlacesList(List<FrequentPlace> list) {
    mView.showFrequentPlaces(list);
  }

  @Override
  public void showSpecialAddress(int add, SpecialAddress address) {
    LogWrapper.e("查询特殊地址", "结果");
    mView.showSpecialAddress(add, address);
  }

  @Override
  public boolean isFarFromCurrent(SpecialAddress address) {
    // Answers synchronously from the model, unlike the request methods above.
    return mModel.isFarFromCurrent(address);
  }

  @Override
  public boolean isFarFromCurrentPlace(FrequentPlace place) {
    return mModel.isFarFromCurrentPlace(place);
  }

  @Override
  public void showRoutePois(List<RoutePOIItem> poiList, int errorCode, RoutePOISearch.RoutePOISearchType type) {
    mView.showAlongRoutePois(poiList, errorCode, type);
  }

  @Override
  public void searchAlongRoute(Context context, AMapNavi aMapNavi, RoutePOISearch.RoutePOISearchType type) {
    mModel.searchAlongRoute(context, aMapNavi, type);
  }

  @Override
  public int getNaviParam() {
    return mModel.getNaviParam();
  }

  @Override
  public void refreshView() {
    mView.clearRouteView();
  }

  @Override
  public void onAddressResolved(long pin, AddressInput address) {
    mView.showResolvedAddress(pin, address);
  }

  @Override
  public void saveAddressHistory(List<AddressInput> stopInputs) {
    mModel.saveAddressHistory(stopInputs);
  }

  @Override
  public MarkerOptions createStartMarker(Context context, int index) {
    // Like createMarkerOptions but with the blue along-way layout and no special case for negative
    // indexes.
    View markerView = LayoutInflater.from(context).inflate(R.layout.layout_search_along_way_blue_marker, null);
    TextView tvString = markerView.findViewById(R.id.tv_marker);
    tvString.setText(String.valueOf(index));
    return new MarkerOptions()
      .icon(BitmapDescriptorFactory.fromView(markerView))
      .anchor(0.5F, 1F);
  }

  @Override
  public void loadWeather() {
    mModel.loadWeather();
  }

  @Override
  public MarkerOptions createEndMarker(Context context, int index) {
    // Uses the plain along-way layout, so end pins differ from start pins only in look.
    View markerView = LayoutInflater.from(context).inflate(R.layout.layout_search_along_way_marker, null);
    TextView tvString = markerView.findViewById(R.id.tv_marker);
    tvString.setText(String.valueOf(index));
    return new MarkerOptions()
      .icon(BitmapDescriptorFactory.fromView(markerView))
      .anchor(0.5F, 1F);
  }

  @Override
  public void loadSpecialAddress(int type) {
    mModel.querySpecialAddress(type);
  }

  @Override
  public void refreshNaviState() {
    mModel.refreshNaviState();
  }

  @Override
  public void showCurrentNaviType() {
    mModel.refreshNaviType();
  }

  @Override
  public void checkRouteDistance(AddressInput origin, AddressInput destination) {
    mModel.checkRouteDistance(origin, destination);
  }

  @Override
  public void showNaviTypeChange(int type) {
    // Updates the shown place type and then clears the route view. showSelectedNaviType only
    // updates the type.
    mView.showPlaceType(type);
    mView.clearRouteView();
  }
}
