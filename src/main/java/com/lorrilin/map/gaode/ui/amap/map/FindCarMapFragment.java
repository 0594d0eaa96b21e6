/*
 * Shows a car marker and ridden routes on an AMap map. The Android lifecycle drives setup:
 * onAttach keeps a weak reference to the activity, and onCreate initialises the SDK, fetches the
 * map and runs initMap, which turns off zoom controls and scrolling and waits for the map to load.
 * Until the map has loaded, locate only records carLatLng; the load listener then moves to that
 * stored point. moveTo and drawRoute share the markerVisible flag: once a route has been drawn,
 * later moves take the car marker off the map instead of showing it. Between onStart and onStop
 * the fragment is registered on the default EventBus and copies each posted location into
 * AppEnvironment. Most of the other interface methods have empty bodies.
 */
package com.lorrilin.map.gaode.ui.amap.map;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.pelnorex.thinkride.bean.PathLineEntity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.map.common.info.LatLng;
import com.lorrilin.map.gaode.AppResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CoordinateConverter;
import unnamed.DimenUtil;
import unnamed.AppEnvironment;
import unnamed.MapFragment2;
import unnamed.HomeMapFragment;
import unnamed.MapState;
import unnamed.TrackPoint;
import unnamed.RidePoint;
import unnamed.ResultCallback;
import unnamed.CameraChangeListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PathLineConverter;

/**
 * Map fragment that shows the car position and ridden routes. Most MapFragment2 callbacks are
 * intentionally no-ops here.
 */
public class FindCarMapFragment extends MapFragment
    implements LocationSource, MapFragment2, HomeMapFragment {

  public static final String TAG = AmapFragment.class.getSimpleName();
  public WeakReference<Activity> activityRef;
  public AMap aMap;
  public Marker startMarker;
  public Marker destMarker;
  public Marker carMarker;
  public MarkerOptions markerOptions;

  public float zoom = 9;
  public final float defaultZoom = 14;
  public boolean markerVisible = true;

  /**
   * Last position given to locate or moveTo, kept in the app's own LatLng type; null until one of
   * them runs.
   */
  public LatLng carLatLng;
  /**
   * Set only by the load listener in initMap; locate checks it so that it does not move the camera
   * on a map that has not loaded.
   */
  public boolean mapLoaded;

  /**
   * Fetches the map and configures it once; later calls do nothing while aMap is set.
   */
  private void ensureMap() {
    if (aMap == null) {
      aMap = getMap();
      initMap();
    }
  }

  /**
   * True when no car position is known yet, or when it exactly equals (by double equality) the
   * user location held by AppEnvironment.
   */
  private boolean isAtUserLocation() {
    if (carLatLng == null) {
      return true;
    }
    if (carLatLng.getLatitude() == AppEnvironment.getInstance().getLatitude() &&
        carLatLng.getLongitude() == AppEnvironment.getInstance().getLongitude()) {
      return true;
    }
    return false;
  }

  /**
   * Zooms out to 9 when the car is at the user's own location or unknown, and in to 14 otherwise.
   * For example, a car at 30.0, 120.0 with the user also at 30.0, 120.0 gives 9; a car at 30.01,
   * 120.0 gives 14.
   */
  private float getZoomLevel() {
    if (isAtUserLocation()) {
      return zoom;
    } else {
      return defaultZoom;
    }
  }

  private void setupLocationStyle() {
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(AppResources.AppDrawables.icon_gps_point));
    myLocationStyle.anchor(0.5f, 0.5f);
    aMap.setMyLocationStyle(myLocationStyle);
    aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
  }

  @Override
  public void setMessageHandler(Handler.Callback handler) {
    // do nothing
  }

  @Override
  public boolean isLoaded() {
    return false;
  }

  @Override
  public void pauseMove() {
    // do nothing
  }

  @Override
  public void drawTrack(List<RidePoint> rav, List<LatLng> measured, boolean track) {
    // do nothing
  }

  @Override
  public void setAllGesturesEnabled(boolean enabled) {
    // do nothing
  }

  @Override
  public void setMapState(MapState mapState) {
    // do nothing
  }

  @Override
  public void setMapMarkerClickListener(View.OnClickListener listener) {
    // do nothing
  }

  @Override
  public void setMapOnClickListener(View.OnClickListener listener) {
    // do nothing
  }

  @Override
  public void locate() {
    // The user's current location is treated as the car position, so a later map load or moveTo
    // starts from it.
    carLatLng = new LatLng(AppEnvironment.getInstance().getLatitude(), AppEnvironment.getInstance().getLongitude());
    if (!mapLoaded) {
      return;
    }
    // Runs only after loading; before that, onMapLoaded picks up the carLatLng stored above.
    moveTo(carLatLng.getLatitude(), carLatLng.getLongitude());
  }

  @Override
  public void takeScreenshot(final ResultCallback<Bitmap> callback) {
    // The result reaches the caller only through the bitmap-only overload below.
    aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
      @Override
      public void onMapScreenShot(Bitmap bitmap, int i) {

      }

      @Override
      public void onMapScreenShot(Bitmap bitmap) {
        callback.result(bitmap);
      }
    });
  }

  @Override
  public void addTrackPointMarker(TrackPoint marker, int position) {
    // do nothing
  }

  @Override
  public void drawRecords(List<RidePoint> measured,
      List<LatLng> track, int currentPosition, List<RideRecordEntity> rideRecordList,
      String id, boolean center) {
    // do nothing
  }

  @Override
  public void setCustomColor(int mapType) {
    // do nothing
  }

  @Override
  public void setRideData(List<RidePoint> measured,
      List<LatLng> track, int traveledIdx, int currentPosition) {
    // do nothing
  }

  /**
   * Null entries are skipped. A null or empty list draws nothing, so drawRoute never receives
   * an empty list from here.
   */
  @Override
  public void drawPathLines(List<PathLineEntity> rideRecordList) {
    if (rideRecordList != null) {
      if (rideRecordList.size() > 0) {
        List<LatLng> points = new ArrayList<>();
        for (PathLineEntity pathLine : rideRecordList) {
          if (pathLine != null) {
            // The parsed point is an AMap LatLng; it is wrapped back into the app's LatLng because
            // drawRoute takes that type and converts it again.
            com.amap.api.maps.model.LatLng point = PathLineConverter.parsePoint(pathLine.getPoint());
            points.add(new LatLng(point.latitude, point.longitude));
          }
        }
        // Path lines use the start and current-location icons, while showCarRoute uses the record
        // start and destination icons.
        drawRoute(points, AppResources.AppDrawables.start_location,
            AppResources.AppDrawables.cur_location);
      }
    }
  }

  @Override
  public void moveTo(double lat, double lng) {
    // carLatLng is updated before the zoom is worked out, so getZoomLevel compares the new point
    // with the user location.
    carLatLng = new LatLng(lat, lng);
    showCarMarker(new com.amap.api.maps.model.LatLng(carLatLng.getLatitude(), carLatLng.getLongitude()), "");
    // Moves the camera at once without animation, to the level chosen by getZoomLevel.
    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(lat, lng), getZoomLevel()));
  }

  public void showCarRoute(List<LatLng> rideRecords) {
    drawRoute(rideRecords, AppResources.AppDrawables.record_start, AppResources.AppDrawables.record_dest);
  }

  public AMap getAMap() {
    return aMap;
  }

  @Override
  public void drawRoute(List<LatLng> record,
      @DrawableRes int startColor, @DrawableRes int destColor) {
    // Clearing this flag makes every later moveTo remove the car marker instead of showing it, so
    // a drawn route is not covered by it.
    markerVisible = false;
    showRouteMarkers(record, startColor, destColor);
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    // The bounds cover every point, so the animated camera frames the whole route with 200 px of
    // padding.
    for (LatLng point : record) {
      builder = builder.include(CoordinateConverter.toAmapLatLng(point));
    }
    LatLngBounds bounds = builder.build();
    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
    // Each call adds a new 20 px opaque blue polyline; earlier polylines stay on the map because
    // none is removed here.
    PolylineOptions polylineOptions = new PolylineOptions().addAll(
        CoordinateConverter.toAmapLatLngs(record)).width(20).color(Color.argb(255, 57, 118, 255));
    aMap.addPolyline(polylineOptions);
  }

  /**
   * The start marker is created only once, from the first route that has at least one point. The
   * destination marker is removed and rebuilt on every call at the last point. Both icons come
   * from a 25 dp ImageView that is rendered into a bitmap and centred on its point.
   */
  private void showRouteMarkers(List<LatLng> record,
      @DrawableRes int startColor, @DrawableRes int destColor) {
    if (startMarker == null) {
      if (record.size() < 1) {
        return;
      }
      LatLng center = record.get(0);
      ImageView image = new ImageView(getActivity());
      image.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dp2px(getActivity(), 25), DimenUtil.dp2px(getActivity(), 25)));
      image.setImageResource(startColor);
      MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(image)).position(CoordinateConverter.toAmapLatLng(
          center)).anchor(0.5f, 0.5f).setInfoWindowOffset(0, 0).draggable(false);
      startMarker = aMap.addMarker(options);
      startMarker.showInfoWindow();
    }

    if (destMarker != null) {
      destMarker.remove();
    }

    LatLng center = record.get(record.size() - 1);
    ImageView image = new ImageView(getActivity());
    image.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dp2px(getActivity(), 25), DimenUtil.dp2px(getActivity(), 25)));
    image.setImageResource(destColor);
    MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(image)).position(CoordinateConverter.toAmapLatLng(
        center)).anchor(0.5f, 0.5f).setInfoWindowOffset(0, 0).draggable(false);
    destMarker = aMap.addMarker(options);
    destMarker.showInfoWindow();
  }


  /**
   * The first visible call builds markerOptions and adds the marker; later calls only move that
   * marker, so markerOptions also acts as the created-once flag.
   */
  private void showCarMarker(com.amap.api.maps.model.LatLng center, String name) {
    Activity activity = activityRef.get();
    // Returns without drawing anything if the activity has already been released.
    if (activity == null) {
      return;
    }
    if (!markerVisible) {
      if (carMarker != null) {
        carMarker.remove();
      }
      return;
    }
    if (markerOptions == null) {
      // Anchor 0.35 horizontally places the point left of the icon's centre, at its vertical
      // middle.
      markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(AppResources.AppDrawables.ic_motorcycle)).position(center).anchor(0.35f, 0.5f).draggable(false);
      carMarker = aMap.addMarker(markerOptions);
    } else {
      carMarker.setPosition(center);
    }
    carMarker.hideInfoWindow();
  }

  @Override
  public void clearMarker() {
    // do nothing
  }

  @Override
  public void resumeMove() {
    // do nothing
  }

  @Override
  public void setupMap(boolean first, boolean completed, CameraChangeListener result) {
    // do nothing
  }

  @Override
  public void setPath(List<LatLng> points, int status) {

  }

  /**
   * True when AppEnvironment reports the activity as either finishing or destroyed.
   */
  public final boolean isActivityGone(Activity activity) {
    return AppEnvironment.getInstance().isActivityFinishing(activity)
        || AppEnvironment.getInstance().isActivityDestroyed(activity);
  }

  @Override
  public void deactivate() {
    LogWrapper.d(TAG, "deactivate: ");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLocationChanged(LatLng target) {
    AppEnvironment.getInstance().setLocation(target);
  }

  @Override // LocationSource
  public void activate(OnLocationChangedListener listener) {
    LogWrapper.d(TAG, "activate: ");
  }

  @Override
  public void restartMove(float zoom) {
    // do nothing
  }

  @Override
  public void continueMove(float tilt) {
    // do nothing
  }

  @Override // MapFragment
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // onCreate reads this reference, so it must be set first; the framework calls onAttach before
    // onCreate.
    activityRef = new WeakReference<>(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Activity activity = activityRef.get();
    if (activity == null) {
      return;
    }
    try {
      // A RemoteException here is only printed, and the map is then left unset.
      MapsInitializer.initialize(activity);
      // ensureMap must run after MapsInitializer so that getMap returns a usable map.
      ensureMap();
    } catch (final RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override public void onStart() {
    super.onStart();
    if (!isActivityGone(getActivity())) {
      // The check avoids registering twice when onStart runs again, which EventBus rejects with an
      // exception.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    }
  }

  @Override public void onStop() {
    super.onStop();
    // Unregister whenever registered, even if the activity is finishing.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void initMap() {
    if (!isActivityGone(getActivity())) {
      // The fragment becomes the map's location source only while its activity is alive, but the
      // map's own location layer is turned off just below.
      aMap.setLocationSource(this);
    }

    aMap.setMyLocationEnabled(false);

    AMapOptions options = new AMapOptions();
    // Zoom buttons and scroll gestures are disabled, so the camera moves only through moveTo and
    // drawRoute.
    options.zoomControlsEnabled(false);
    options.scrollGesturesEnabled(false);
    getMapFragmentDelegate().setOptions(options);

    // If carLatLng is not yet set when loading finishes, the move is left to a later locate or
    // moveTo call.
    aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override public void onMapLoaded() {
        mapLoaded = true;
        if (carLatLng != null) {
          moveTo(carLatLng.getLatitude(), carLatLng.getLongitude());
        }
      }
    });
  }

}
