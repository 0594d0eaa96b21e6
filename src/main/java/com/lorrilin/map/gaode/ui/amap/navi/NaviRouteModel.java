/*
 * Does the work behind the navigation screen's POI and trip readouts and reports back to
 * NaviPresenter. startPoiSearch sends the current navigation path to an AMap along-route POI
 * search, and showPoiResults sorts successful results by straight-line distance from the current
 * position before they reach the presenter. updateNaviInfo turns remaining distance and time into
 * display strings on an io thread and delivers them on the main thread. onPoiSelected replans the
 * route through a chosen POI, or through the path's existing waypoints when none is chosen, using
 * the car type held in the session.
 */
package com.lorrilin.map.gaode.ui.amap.navi;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.map.common.constant.CarType;
import com.lorrilin.map.gaode.navigation.AMapNavigation;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppEnvironment;
import unnamed.BaseModel;
import unnamed.CoordinateConverter;
import io.reactivex.functions.Consumer;
import io.reactivex.Emitter;
import unnamed.NaviCarHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import org.jetbrains.annotations.NotNull;
import unnamed.RxSchedulers;
import unnamed.TimeTextBuilder;

public class NaviRouteModel extends BaseModel<NaviPresenter> implements NaviContracts.NaviPoiCallback {
  public NaviRouteModel(NaviPresenter parent) {
    super(parent);
  }

  @Override
  public void startPoiSearch(Context context, final AMapNavi aMapNavi, final RoutePOISearch.RoutePOISearchType type) {
    LogWrapper.e("沿途搜", "开始");
    // Copies every point of the active navigation path into the LatLonPoint list the query needs;
    // 250 is passed as the query's range argument.
    List<NaviLatLng> coordList = aMapNavi.getNaviPath().getCoordList();
    List<LatLonPoint> points_list = new ArrayList<>();
    for (NaviLatLng point : coordList) {
      LatLonPoint latLonPoint = new LatLonPoint(point.getLatitude(), point.getLongitude());
      points_list.add(latLonPoint);
    }
    RoutePOISearchQuery query = new RoutePOISearchQuery(points_list, type, 250);
    RoutePOISearch mRouteSearch = null;
    try {
      mRouteSearch = new RoutePOISearch(context, query);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mRouteSearch.setPoiSearchListener(new RoutePOISearch.OnRoutePOISearchListener() {
      @Override
      public void onRoutePoiSearched(RoutePOISearchResult routePOISearchResult, int errorCode) {
        LogWrapper.e("沿途搜", "结果：" + errorCode);
        // Only code 1000 with a non-null result forwards a POI list; every other outcome reports a
        // null list together with the code, so the view still gets an answer.
        if (errorCode == 1000) {
          if (routePOISearchResult != null) {
            List<RoutePOIItem> pois = routePOISearchResult.getRoutePois();
            // Without a current position there is nothing to measure distances from, so the list
            // goes to the presenter unsorted.
            if (CoordinateConverter.getInstance().getCurrentNaviLatLng() == null) {
              mPresenter.onPoiSearchResult(pois, errorCode, type);
              return;
            }
            showPoiResults(pois, errorCode, type);
          } else {
            mPresenter.onPoiSearchResult(null, errorCode, type);
          }
        } else {
          mPresenter.onPoiSearchResult(null, errorCode, type);
        }
      }
    });
    mRouteSearch.searchRoutePOIAsyn();
    LogWrapper.e("沿途搜", "开始");
  }

  @Override
  public int getNaviParam() {
    return AppEnvironment.getNavigation().getNaviParam();
  }

  @Override
  public void updateNaviInfo(final NaviInfo naviInfo) {
    // Parsing runs on the io scheduler and results are observed on the main thread, so the
    // presenter and view are only touched on the UI thread.
    Observable.create(new ObservableOnSubscribe<ApiResult<TimeTextBuilder>>() {
      @Override
      public void subscribe(@NotNull ObservableEmitter<ApiResult<TimeTextBuilder>> emitter) throws Exception {
        //距离终点的距离
        if (naviInfo == null) {
          // A null NaviInfo yields code 2 with no data, which the doOnNext step ignores, so the
          // view is not called.
          emitter.onNext(new ApiResult<TimeTextBuilder>(2, "暂无数据", null));
          emitter.onComplete();
          return;
        }
        int leftDis = naviInfo.getPathRetainDistance();
        String dis;
        TimeTextBuilder builder = new TimeTextBuilder();
        // Below 1000 the whole number is shown with unit 米, otherwise kilometres with one decimal:
        // 999 gives "999" 米, 12345 gives 12.345 formatted as "12.3" 公里.
        if (leftDis < 1000) {
          dis = String.valueOf(leftDis);
        } else {
          DecimalFormat df = new DecimalFormat("#.0");
          //保留一位小数
          dis = df.format(leftDis * 1.0 / 1000);
        }
        builder.setUnit(leftDis >= 1000 ? "公里" : "米");
        builder.setDistance(dis);
        //到达目的地还剩下的时间，秒为单位
        int leftTime = naviInfo.getPathRetainTime();
        // Splits the seconds into whole hours and leftover minutes and drops the remaining
        // seconds: 3725 gives h=1, m=2, shown as "1小时2分", while 3600 gives only "1小时".
        int h = leftTime / 3600;
        int m = (leftTime - h * 3600) / 60;
        StringBuilder time = new StringBuilder();
        if (h > 0) {
          time.append(h);
          time.append("小时");
        }
        // With under a minute left, e.g. 30 seconds, both parts are zero, so the readout is forced
        // to "1分" instead of an empty string.
        if (m == 0 && h == 0) {
          m = 1;
        }
        if (m > 0) {
          time.append(m);
          time.append("分");
        }
        builder.setRetainTime(time.toString());
        long current = System.currentTimeMillis();
        // Arrival time is now plus the remaining seconds in milliseconds, formatted as HH:mm in
        // the device's default time zone.
        long endTime = current + leftTime * 1000;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String arriveTimeStr = format.format(endTime);
        builder.setArriveTime(arriveTimeStr);
        emitter.onNext(new ApiResult<TimeTextBuilder>(1, "解析成功", builder));
        emitter.onComplete();
      }
    }).subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ApiResult<TimeTextBuilder>>() {
      @Override
      public void accept(ApiResult<TimeTextBuilder> apiResult) throws Exception {
        // Only a code 1 result is delivered, and only while the presenter reference is still set.
        if (apiResult.getCode() == 1 && mPresenter != null) {
          mPresenter.onPoiAction(apiResult.getData());
        }
      }
    }).subscribe();
  }

  @Override
  public void onPoiSelected(RoutePOIItem item) {
    // Casts the app's navigation object to AMapNavigation. The path's start and end stay as they
    // are and only the waypoints change.
    AMapNavi mapNavi = ((AMapNavigation)AppEnvironment.getNavigation()).getMapNavi();
    AMapNaviPath path = mapNavi.getNaviPath();
    if (path != null) {
      List<NaviLatLng> wayPoint = path.getWayPoint();
      List<NaviLatLng> l = new ArrayList<>();
      // With no POI chosen the existing waypoints are kept. With a POI chosen the waypoint list
      // holds only that POI, so any earlier waypoints are dropped.
      if (wayPoint != null && item == null) {
        l.addAll(wayPoint);
      }
      List<NaviLatLng> start = new ArrayList<>();
      start.add(path.getStartPoint());
      List<NaviLatLng> end = new ArrayList<>();
      end.add(path.getEndPoint());
      if (item != null) {
        l.add(new NaviLatLng(item.getPoint().getLatitude(), item.getPoint().getLongitude()));
      }
      mPresenter.clearPois();
      AppEnvironment.getSession().syncCarType();
      CarType carType = AppEnvironment.getSession().getCarType();
      switch (carType) {
        case Car:
        case Motor:
          // Car and Motor both get car info set first. Car replans with start, end and waypoints;
          // Motor does the same through NaviCarHelper. Bike replans from start to end without
          // waypoints, and any car type not listed does nothing.
          mapNavi.setCarInfo(NaviCarHelper.createCarInfo());
          if (carType == CarType.Motor) {
            NaviCarHelper.calculateMotorRoute(mapNavi, start.get(0), end.get(0), null, null, l, mPresenter.getNaviParam());
          } else {
            mapNavi.calculateDriveRoute(start, end, l, getNaviParam());
          }
          break;
        case Bike:
          mapNavi.calculateRideRoute(start.get(0), end.get(0));
          break;
      }
    }
  }

  @Override
  public void showPoiResults(List<RoutePOIItem> poiList, int errorCode, RoutePOISearch.RoutePOISearchType type) {
    if (poiList == null || poiList.size() == 0) {
      mPresenter.onPoiSearchResult(poiList, errorCode, type);
    } else {
      NaviLatLng latLng = CoordinateConverter.getInstance().getCurrentNaviLatLng();
      LatLng curLatLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
      //计算出各个推荐点与当前点的直线距离
      for (RoutePOIItem item : poiList) {
        // Writes each POI's straight-line distance from the current position into the item itself,
        // so the caller's items are changed.
        LatLng poiLatLng = new LatLng(item.getPoint().getLatitude(), item.getPoint().getLongitude());
        float dis = AMapUtils.calculateLineDistance(curLatLng, poiLatLng);
        item.setDistance(dis);
      }
      //先对地图上展示的推荐点按照距离升序排序
      List<RoutePOIItem> list = new ArrayList<>();
      // Insertion sort: each item goes before the first entry that is strictly farther, or at the
      // end, so equal distances keep their arrival order. Distances 300, 100, 200 build [300],
      // then [100, 300], then [100, 200, 300].
      for (RoutePOIItem item : poiList) {
        if (list.size() == 0) {
          list.add(item);
        } else {
          for (int i = 0; i < list.size(); i++) {
            RoutePOIItem cur = list.get(i);
            if (item.getDistance() < cur.getDistance()) {
              list.add(i, item);
              break;
            } else {
              if (i == list.size() - 1) {
                list.add(item);
                break;
              }
            }
          }
        }
      }
      mPresenter.onPoiSearchResult(list, errorCode, type);
    }
  }
}
