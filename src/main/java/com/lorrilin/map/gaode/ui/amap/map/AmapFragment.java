/*
 * Shows an AMap map inside a fragment for the home screen, for ride records and for track
 * playback. Location events from the event bus, and the navigation location read at creation, go
 * through updateLocation into a single GPS marker whose bubble is built by getInfoWindow; the
 * camera centres once, on the first fix. Ride paths arrive as point lists, optionally sent to the
 * LBS trace service for correction, and each segment is drawn by drawRecordSegment, with
 * mergeIndex counting segments of a batch until the expected count is reached. A stored path and
 * total distance then drive a MovingPointOverlay whose move callbacks report progress through the
 * message handler.
 */
package com.lorrilin.map.gaode.ui.amap.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.pelnorex.thinkride.bean.PathLineEntity;
import com.pelnorex.thinkride.util.LogWrapper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.map.gaode.AppResources.AppDimens;
import com.lorrilin.map.gaode.AppResources.AppDrawables;
import com.lorrilin.map.gaode.AppResources.Id;
import com.lorrilin.map.gaode.AppResources.Layout2;
import com.lorrilin.map.gaode.AppResources.string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppEnvironment;
import unnamed.CameraChangeListener;
import unnamed.CoordinateConverter;
import unnamed.DimenUtil;
import unnamed.LocationInfo;
import unnamed.LocationInfo2;
import unnamed.HomeMapFragment;
import unnamed.MapFragment2;
import unnamed.MapState;
import unnamed.PathLineConverter;
import unnamed.ResultCallback;
import unnamed.RidePoint;
import unnamed.StringResUtil;
import unnamed.DateTimeUtils;
import unnamed.ToastUtil;
import unnamed.TrackPoint;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements LocationSource so AMap calls activate and deactivate, InfoWindowAdapter so the GPS
 * marker's bubble comes from getInfoWindow, and OnMapClickListener; the app interfaces
 * MapFragment2 and HomeMapFragment supply the other overridden methods. The AMap reference is
 * fetched in onCreate, so every drawing or camera method expects onCreate to have run first.
 */
public class AmapFragment extends MapFragment implements LocationSource, AMap.InfoWindowAdapter,
        AMap.OnMapClickListener, MapFragment2, HomeMapFragment {

    public static final String TAG = "AmapFragment";
    /**
     * Palette of seven ARGB colours. A segment uses index (mergeIndex - 1) mod 7, so the ninth
     * segment of a batch takes index 1. Track point markers use their own index mod 7, and dotted
     * connectors always use the first entry.
     */
    private final int[] routeColors = {0xFF3976FF, 0xFF00A69C, 0xFF5742A7, 0xFF9B3A98, 0xFFF15A28, 0xFF8CC43D, 0xFFFF4444};
    /**
     * Number of path points already consumed by earlier playback runs. restartMove resets it to 0
     * and continueMove adds the overlay's index to it; it slices pathPoints and offsets the
     * rideRecords lookup in the move listener.
     */
    private int pathOffset;
    /**
     * Full playback path in AMap coordinates, set by setRideData or setPath and null until then.
     * startMovingOverlay compares list sizes against it to tell a fresh start from a continuation.
     */
    private List<LatLng> pathPoints = null;
    /**
     * Collects the points of every segment in a multi-record batch so the last segment can fit the
     * camera around all of them; it is cleared once the batch completes.
     */
    private List<LatLng> mergedPoints = new ArrayList<>();
    /**
     * Segments drawn so far in the current batch. It is 1-based once incremented and selects the
     * segment colour, the badge number and the record or JSON entry at mergeIndex - 1; it returns
     * to 0 when the count is reached.
     */
    private int mergeIndex = 0;
    /**
     * Base playback duration. setPath passes it to the overlay unchanged, while restartMove and
     * continueMove divide it by the requested speed.
     */
    private float totalDistance;
    /**
     * Last solid segment drawn. Its final point is where the next dotted connector starts, and
     * startMovingOverlay refuses to run while it is null.
     */
    private Polyline routePolyline;
    /**
     * Created once for the first segment drawn and kept afterwards.
     */
    private Marker startMarker;
    /**
     * Removed and recreated at each new segment's last point.
     */
    private Marker endMarker;
    /**
     * One inflated view reused by createTrackMarkerView on every call.
     */
    private View trackMarkerView;
    /**
     * Created lazily on the first playback together with its marker, and destroyed in
     * onDestroyView.
     */
    private MovingPointOverlay movingOverlay;
    private Marker movingPointMarker;
    /**
     * Icon for the moving marker, supplied by setRideData; it is read only when the overlay is
     * first created.
     */
    @DrawableRes
    private int movingIconRes;

    // 轨迹页面数据
    private List<RidePoint> rideRecords;

    // 颜色
    private int customColor;

    /**
     * Receives clicks on markers, info windows and POIs with a null view. It is only wired up in
     * the map-loaded callback, so it must be set before the map finishes loading.
     */
    private View.OnClickListener markerClickListener;
    /**
     * Receives map clicks with a null view, via onMapClick.
     */
    private View.OnClickListener mapClickListener;
    /**
     * Gets Message objects synchronously from the playback listener: what 0 when the end is
     * reached and what 2 carrying the current ride point.
     */
    private Handler.Callback mMessageHandler;
    /**
     * Set in onAttach and read with a null check everywhere, so the fragment does not hold the
     * activity strongly.
     */
    private WeakReference<Activity> activityRef;
    private AMap aMap;
    /**
     * Non-null while the GPS marker exists. updateGpsMarker creates the marker when this is null
     * and only moves it otherwise; clearMarker resets it.
     */
    private MarkerOptions gpsMarkerOptions;
    private View infoWindowView;
    private MapState mapState;
    private Marker gpsMarker;
    /**
     * Last point passed to updateLocation; activate and locate move the camera back to it.
     */
    private LatLng lastLocation = null;
    /**
     * Set by the map-loaded callback and reported by isLoaded.
     */
    private boolean mapLoaded;
    /**
     * True until the first updateLocation, which zooms the camera to 16 and then clears it.
     */
    private boolean needsCenter = true;
    /**
     * Null whenever no dialog exists; showLoading creates it and dismissLoading clears it.
     */
    private volatile QMUITipDialog loadingDialog;
    /**
     * Cleared by drawRecordSegment, after which location updates remove the GPS marker instead of
     * drawing it.
     */
    private boolean showGpsMarker = true;
    /**
     * Anchor and info-window offsets shared by the GPS, start, end and badge markers; onCreate
     * overwrites the vertical offset from a dimension resource.
     */
    private float anchorX = 0.5f;
    private float anchorY = 0.0f;
    private int infoWindowOffsetX = 0;
    private int infoWindowOffsetY = -10;
    /**
     * Stored by setOnCameraChangeListener and attached to the map by initMap or setupMap, but
     * never while navigating.
     */
    private AMap.OnCameraChangeListener cameraChangeListener;

    /**
     * Fetches the map from MapFragment once and configures it; the null guard makes later calls do
     * nothing.
     */
    private void ensureMap() {
        if (aMap == null) {
            aMap = getMap();
            initMap();
        }
    }

    /**
     * Returns at once if the activity is gone. With showGpsMarker on, the first call creates the
     * marker and registers this fragment as the info window adapter; later calls move the marker
     * and replace its snippet. showInfoWindow then rebuilds the bubble through getInfoWindow with
     * the new address. With showGpsMarker off, any existing marker is removed.
     */
    public final void updateGpsMarker(LatLng pt, String address) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (showGpsMarker) {
            if (gpsMarkerOptions == null) {
                gpsMarkerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromResource(AppDrawables.icon_gps_point))
                        .position(pt)
                        .anchor(anchorX, anchorY)
                        .setInfoWindowOffset(infoWindowOffsetX, infoWindowOffsetY)
                        .snippet(address)
                        .draggable(false);
                // aMap must already exist here, which ensureMap in onCreate provides.
                gpsMarker = aMap.addMarker(gpsMarkerOptions);

                // use custom info window adapter
                aMap.setInfoWindowAdapter(this);
            } else {
                gpsMarker.setPosition(pt);
                gpsMarker.setSnippet(address);
            }
            gpsMarker.showInfoWindow();
        } else {
            if (gpsMarker != null) {
                gpsMarker.remove();
            }
        }
    }

    /**
     * Stores the callback; the playback listener invokes it directly on each move rather than
     * posting to a queue.
     */
    @Override
    public void setMessageHandler(Handler.Callback callback) {
        mMessageHandler = callback;
    }

    /**
     * AMap calls this once this fragment is set as the location source in initMap. The listener is
     * not kept, because positions arrive through the event bus instead; the method only recentres
     * on the last known point when not navigating.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        if (!AppEnvironment.getInstance().isNavigating(getActivity())) {
            LogWrapper.d(TAG, "activate: ");
            if (lastLocation != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLng(lastLocation));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreate reads this reference, so it has to be stored before onCreate runs.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Initialises the map SDK with the activity and fetches the map, logging the RemoteException
     * that initialize declares. The offset is read before updateLocation so the first GPS marker
     * is built with it. Seeding from the navigation's stored location shows a position before any
     * event arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = activityRef.get();
        if (activity != null) {
            try {
                MapsInitializer.initialize(activity);
                ensureMap();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        infoWindowOffsetY = StringResUtil.getDimenSize(AppDimens.map_pop_window_offset_y);

        LocationInfo location = AppEnvironment.getNavigation().getLocation();
        if (location != null) {
            updateLocation(location.getLatitude(), location.getLongitude(), location.getAddress());
        }
    }

    /**
     * Only logs, because activate registers nothing that would need releasing.
     */
    @Override
    public void deactivate() {
        LogWrapper.d(TAG, "deactivate: ");
    }

    /**
     * Defers to MapFragment, which builds the map view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The move listener is cleared before destroy so no move callback reaches this fragment
        // after the view is gone.
        if (movingOverlay != null) {
            movingOverlay.setMoveListener(null);
            movingOverlay.destroy();
        }
    }

    /**
     * EventBus delivers this on the main thread. Updates are ignored while navigating or
     * simulating, so they do not fight those modes over the marker and camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(LocationInfo2 location) {
        if (AppEnvironment.getInstance().isNavigating(getActivity())) {
            return;
        }
        if (AppEnvironment.getInstance().isSimulating()) {
            return;
        }
        updateLocation(location.getLatitude(), location.getLongitude(), location.getAddress());
    }

    /**
     * Updates the marker first and then remembers the point. Only the first call ever moves the
     * camera (to zoom 16); later calls move just the marker.
     */
    public final void updateLocation(double latitude, double longitude, String address) {
        LatLng pt = new LatLng(latitude, longitude);
        updateGpsMarker(pt, address);

        lastLocation = pt;
        if (needsCenter) {
            needsCenter = false;
            LatLng location = new LatLng(latitude, longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
        }
    }

    /**
     * Registered in initMap only in the normal mode, where the map is neither locked nor
     * navigating and tracking is not disabled. The tapped position is ignored.
     */
    @Override
    public void onMapClick(LatLng latitude) {
        if (mapClickListener != null) {
            mapClickListener.onClick(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same condition as onStart and onStop: a fresh location is requested only when
        // the map is neither locked nor tracking-disabled.
        if (!AppEnvironment.getInstance().isMapLocked(getActivity()) &&
                !AppEnvironment.getInstance().isTrackingDisabled(getActivity())) {
            CoordinateConverter.getInstance().requestLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!AppEnvironment.getInstance().isMapLocked(getActivity()) &&
                !AppEnvironment.getInstance().isTrackingDisabled(getActivity())) {
            // The isRegistered check matters because EventBus throws when the same subscriber
            // registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same condition as onStart, so registration and unregistration pair up while
        // those flags keep their values.
        if (!AppEnvironment.getInstance().isMapLocked(getActivity()) &&
                !AppEnvironment.getInstance().isTrackingDisabled(getActivity())) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The home page's map: centres on the point and marks it there. */
    @Override
    public void moveTo(double latitude, double longitude) {
        LatLng pt = new LatLng(latitude, longitude);
        // The empty address gives the marker an empty snippet, so getInfoWindow makes the bubble
        // invisible.
        updateGpsMarker(pt, "");
        aMap.moveCamera(CameraUpdateFactory.newLatLng(pt));
    }

    @Override
    public void clearMarker() {
        // Clearing the options makes the next updateGpsMarker create a new marker instead of
        // moving the removed one.
        if (gpsMarker != null) {
            gpsMarker.remove();
            gpsMarkerOptions = null;
        }
    }

    /** Asks for a fresh location and centres on the last one known. */
    @Override
    public void locate() {
        CoordinateConverter.getInstance().requestLocation();
        if (lastLocation != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(lastLocation));
        }
    }

    /**
     * Moves the map's centre to a screen point: x is three quarters of the view width and y is a
     * dimension resource. For a 1080 px wide view, x = 1080 * 3 / 4 = 810. getView() must be
     * non-null, as it is once the map-loaded callback runs.
     */
    public void centerMap() {
        Point mapCenterPoint = new Point();
        aMap.getProjection().fromScreenLocation(mapCenterPoint);

        // place the map center at three quarters of the view width
        int dwidth = getView().getWidth() * 3 / 4;
        int dheight = StringResUtil.getDimenPixels(AppDimens.home_map_height_y);
        aMap.setPointToCenter(dwidth, dheight);
    }

    /**
     * Null until onCreate has fetched the map.
     */
    public AMap getAMap() {
        return aMap;
    }

    /**
     * Chooses one of three configurations from the AppEnvironment flags. Normal mode (not locked,
     * tracking enabled, not navigating) becomes the location source, shows my-location, takes map
     * clicks and requests a fix. Locked or navigating mode turns on zoom and scroll gestures and
     * the scale control. Locked mode also turns on rotate and tilt gestures. Only a camera
     * listener stored before this runs is attached here.
     */
    @Override
    public void initMap() {
        if (!AppEnvironment.getInstance().isMapLocked(getActivity()) &&
                !AppEnvironment.getInstance().isTrackingDisabled(getActivity()) &&
                !AppEnvironment.getInstance().isNavigating(getActivity())) {
            // enable location
            aMap.setLocationSource(this);
        }
        AMapOptions mapOptions = new AMapOptions();
        mapOptions.zoomControlsEnabled(false);
        mapOptions.scaleControlsEnabled(false);
        mapOptions.scrollGesturesEnabled(false);
        mapOptions.rotateGesturesEnabled(false);
        mapOptions.tiltGesturesEnabled(false);

        // Worked case: locked ends with zoom controls off and scale, scroll, rotate, tilt and zoom
        // gestures on. Navigating alone ends with zoom and scroll gestures and scale on, but
        // rotate and tilt off.
        if (AppEnvironment.getInstance().isMapLocked(getActivity()) ||
                AppEnvironment.getInstance().isNavigating(getActivity())) {
            mapOptions.zoomGesturesEnabled(true);
            mapOptions.scrollGesturesEnabled(true);
            mapOptions.scaleControlsEnabled(true);
        }

        if (AppEnvironment.getInstance().isMapLocked(getActivity())) {
            mapOptions.zoomControlsEnabled(false);
            mapOptions.scaleControlsEnabled(true);
            mapOptions.scrollGesturesEnabled(true);
            mapOptions.rotateGesturesEnabled(true);
            mapOptions.tiltGesturesEnabled(true);
        }
        getMapFragmentDelegate().setOptions(mapOptions);

        if (!AppEnvironment.getInstance().isMapLocked(getActivity()) &&
                !AppEnvironment.getInstance().isTrackingDisabled(getActivity()) &&
                !AppEnvironment.getInstance().isNavigating(getActivity())) {
            aMap.setMyLocationEnabled(true);
            aMap.setOnMapClickListener(this);
            CoordinateConverter.getInstance().requestLocation();
        }

        // Tracking-disabled mode still asks for a location even though it skips the location
        // source.
        if (AppEnvironment.getInstance().isTrackingDisabled(getActivity())) {
            CoordinateConverter.getInstance().requestLocation();
        }

        if (!AppEnvironment.getInstance().isNavigating(getActivity())) {
            if (cameraChangeListener != null) {
                aMap.setOnCameraChangeListener(cameraChangeListener);
            }
        }

        // Runs once the map has rendered. When info windows are hidden for the activity the map is
        // always recentred; otherwise it is recentred only if mapState asks. The zoom gesture
        // setting from mapState overrides what the options set. Click handlers are attached only
        // if markerClickListener was already set, and returning true from onMarkerClick consumes
        // the event, so AMap's default marker handling does not run.
        aMap.setOnMapLoadedListener(() -> {
            mapLoaded = true;
            if (!AppEnvironment.getInstance().isInfoWindowHidden(AmapFragment.this.getActivity())) {
                if (mapState != null && mapState.shouldCenterOnLoad()) {
                    centerMap();
                }
            } else {
                centerMap();
            }
            if (mapState != null) {
                aMap.getUiSettings().setZoomGesturesEnabled(mapState.isZoomGesturesEnabled());
            }

            if (markerClickListener != null) {
                aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        markerClickListener.onClick(null);
                        return true;
                    }
                });

                aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        markerClickListener.onClick(null);
                    }
                });

                aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
                    @Override
                    public void onPOIClick(Poi poi) {
                        markerClickListener.onClick(null);
                    }
                });
            }
        });
    }

    /**
     * The callback is only told when a camera move finishes; intermediate changes are ignored.
     */
    @Override
    public void setupMap(final boolean zoomControlsEnabled, final boolean scrollGesturesEnabled,
                         final CameraChangeListener callback) {
        // The options object only carries the two flags into applyUiSettings, which copies values
        // onto the live UiSettings instead of passing the options to the delegate.
        AMapOptions mapOptions = new AMapOptions();
        mapOptions.zoomControlsEnabled(zoomControlsEnabled);
        mapOptions.scrollGesturesEnabled(scrollGesturesEnabled);
        applyUiSettings(mapOptions);
        // This replaces the stored listener and sets it on the map unless navigating.
        setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (callback != null) {
                    callback.onCameraChangeFinish();
                }
            }
        });
        if (!AppEnvironment.getInstance().isNavigating(getActivity())) {
            aMap.setOnCameraChangeListener(cameraChangeListener);
        }
    }

    /**
     * Overrides whatever gesture state initMap or the load callback set.
     */
    @Override
    public void setAllGesturesEnabled(boolean enable) {
        aMap.getUiSettings().setAllGesturesEnabled(enable);
    }

    /**
     * Passes the caller's listener straight to AMap; takeScreenshot wraps the same call in a
     * ResultCallback.
     */
    public void shareImage(AMap.OnMapScreenShotListener callback) {
        aMap.getMapScreenShot(callback);
    }

    /**
     * Read by the load callback and by getInfoWindow. While it is null there is no centring on
     * load (unless info windows are hidden), zoom gestures keep their option value and the bubble
     * stays visible.
     */
    @Override
    public void setMapState(MapState mapState) {
        this.mapState = mapState;
    }

    /**
     * Null contents, because the whole bubble comes from getInfoWindow.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Inflates one view and refills it from the marker's snippet on every call. The view is made
     * INVISIBLE rather than removed, keeping its layout space, when info windows are globally
     * disabled, the snippet is empty, the activity hides them, or mapState says they should not
     * show. Otherwise it is VISIBLE.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        Activity activity = activityRef.get();
        if (activity != null) {
            if (infoWindowView == null) {
                infoWindowView = LayoutInflater.from(activity).inflate(Layout2.location_info_window, null);
            }
            fillInfoWindow(marker, infoWindowView);
        }

        if (!AppEnvironment.getInstance().isInfoWindowEnabled() ||
                TextUtils.isEmpty(marker.getSnippet()) ||
                AppEnvironment.getInstance().isInfoWindowHidden(activity)) {
            infoWindowView.setVisibility(View.INVISIBLE);
        } else if (mapState != null && !mapState.isInfoWindowVisible()) {
            infoWindowView.setVisibility(View.INVISIBLE);
        } else {
            infoWindowView.setVisibility(View.VISIBLE);
        }
        return infoWindowView;
    }

    /**
     * A null or empty snippet clears the text, so the reused view never keeps a previous address.
     */
    public void fillInfoWindow(Marker marker, View view) {
        String snippet = marker.getSnippet();

        TextView title = view.findViewById(Id.title);
        if (!TextUtils.isEmpty(snippet)) {
            title.setText(snippet);
        } else {
            title.setText("");
        }
    }

    /**
     * Writes straight to the live UiSettings, so the change applies to the already created map.
     */
    public void applyUiSettings(AMapOptions mapOptions) {
        aMap.getUiSettings().setZoomControlsEnabled(mapOptions.getScaleControlsEnabled());
        aMap.getUiSettings().setScrollGesturesEnabled(mapOptions.getScrollGesturesEnabled());
    }

    @Override
    public void setMapMarkerClickListener(View.OnClickListener listener) {
        // Stored only; the map-loaded callback reads it when it attaches the marker, info window
        // and POI handlers.
        markerClickListener = listener;
    }

    @Override
    public void setMapOnClickListener(View.OnClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Builds and shows a dialog only when none exists, so calls made while one is open do nothing
     * and do not change its text. The dismiss listener routes through dismissLoading, which nulls
     * the field so the next call builds a new dialog.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(message)
                    .create();
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissLoading();
                }
            });
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Stores only; initMap or setupMap attaches the listener to the map.
     */
    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * The bitmap is forwarded from the one-argument callback; the two-argument overload does
     * nothing.
     */
    @Override
    public void takeScreenshot(ResultCallback<Bitmap> callback) {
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

    /**
     * Draws one standalone route: the camera fits to it, there is no dotted connector and no info
     * card, and the batch count is 1. Because mergeIndex is still 0 on this path, the colour is
     * palette index 0 unless a custom colour is set.
     */
    @Override
    public void drawRoute(List<com.lorrilin.map.common.info.LatLng> points, @DrawableRes int start,
                          @DrawableRes int end) {
        drawRecordSegment(points, start, end, true, null,
                false, 1, null, null, false);
    }

    /**
     * Only stores playback data; playback starts later through setPath, which drawRecordSegment
     * calls once a message handler is set.
     */
    @Override
    public void setRideData(List<RidePoint> records, List<com.lorrilin.map.common.info.LatLng> points,
                            @DrawableRes int movingIcon, int totalDistance) {
        this.rideRecords = records;
        this.pathPoints = CoordinateConverter.toAmapLatLngs(points);
        this.movingIconRes = movingIcon;
        this.totalDistance = totalDistance;
    }

    /**
     * Reuses one inflated view. It is detached from any previous parent first, because Android
     * throws when a view that already has a parent is added elsewhere. The dot and the text label
     * get rounded backgrounds in the same colour, with corner radii from dimension resources.
     */
    public final View createTrackMarkerView(String text) {
        if (trackMarkerView == null) {
            trackMarkerView = getActivity().getLayoutInflater().inflate(Layout2.marker_track_left, null);
        }

        if (trackMarkerView.getParent() != null) {
            ((ViewGroup) trackMarkerView.getParent()).removeView(trackMarkerView);
        }

        View point = trackMarkerView.findViewById(Id.v_point);
        setRoundedBackground(point,
                StringResUtil.getDimenSize(AppDimens.sqdp_3),
                Color.parseColor("#BE0000"));

        TextView content = trackMarkerView.findViewById(Id.tv_content);
        content.setText(text);
        setRoundedBackground(content, StringResUtil.getDimenSize(AppDimens.sqdp_20),
                Color.parseColor("#BE0000"));
        return trackMarkerView;
    }

    /**
     * Parses each entity's point string with PathLineConverter, skipping null entities, and draws
     * the result as a single route. A null or empty list draws nothing.
     */
    @Override
    public void drawPathLines(List<PathLineEntity> pointList) {
        LogWrapper.e(TAG, "绘制轨迹---》》》》" + pointList);
        if (pointList != null && pointList.size() > 0) {
            List<com.lorrilin.map.common.info.LatLng> latLngList = new ArrayList<>();
            for (PathLineEntity entity : pointList) {
                if (entity != null) {
                    LatLng latLng = PathLineConverter.parsePoint(entity.getPoint());
                    latLngList.add(new com.lorrilin.map.common.info.LatLng(latLng.latitude, latLng.longitude));
                }
            }
            drawRoute(latLngList,
                    AppDrawables.start_location,
                    AppDrawables.cur_location);
        }
    }

    /**
     * Single-record wrapper around drawRecords: count 1, no records, an empty JSON string, and the
     * flag decides whether raw points are sent for correction.
     */
    @Override
    public void drawTrack(List<RidePoint> rawPoints, List<com.lorrilin.map.common.info.LatLng> points,
                          boolean flag) {
        drawRecords(rawPoints, points, 1, null, "", flag);
    }

    /**
     * Takes one of three paths. Timestamped raw points with flat set go to the LBS trace service,
     * and each corrected result becomes a segment. Raw points without a timestamp are drawn as a
     * standalone route, and the supplied points are then drawn as well. Otherwise only the
     * supplied points are drawn. Each segment raises mergeIndex; for count 3, the first two calls
     * draw numbered badges and the third fits the camera around all merged points.
     */
    @Override
    public void drawRecords(List<RidePoint> rawPoints, List<com.lorrilin.map.common.info.LatLng> points,
                            int count, List<RideRecordEntity> records, String trackJson, boolean flat) {
        if (getActivity() == null) {
            return;
        }
        LogWrapper.e(TAG, "绘制轨迹---》》》》" + points + " - " + rawPoints);
        List<LatLng> amapPoints = CoordinateConverter.toAmapLatLngs(points);
        // Raw points with times are sent for correction below.
        boolean correcting = rawPoints != null && rawPoints.size() > 0 && flat && rawPoints.get(0).getTimestamp() > 0;
        if (rawPoints != null && rawPoints.size() > 0 && flat) {
            if (rawPoints.get(0).getTimestamp() > 0) {
                // The dialog stays up until the final segment fits the camera, a segment is too
                // short to draw, or the request fails.
                showLoading(getString(string.loading));
                LBSTraceClient client = null;
                try {
                    client = LBSTraceClient.getInstance(getActivity().getApplicationContext());
                } catch (Exception e) {
                    dismissLoading();
                    throw new RuntimeException(e);
                }
                if (client != null) {
                    List<TraceLocation> convertedPoints = new ArrayList<>();
                    for (int i = 0; i < rawPoints.size(); i++) {
                        // Each raw point becomes a TraceLocation with its latitude, longitude,
                        // speed, bearing (cast to float) and timestamp.
                        convertedPoints.add(new TraceLocation(rawPoints.get(i).getLatitude(), rawPoints.get(i).getLongitude(),
                                rawPoints.get(i).getSpeed(),
                                (float) rawPoints.get(i).getBearing(),
                                rawPoints.get(i).getTimestamp()));
                    }
                    TraceListener mTraceListener = new TraceListener() {
                        @Override
                        public void onFinished(int lineId, List<LatLng> correctedPoints, int distance,
                                               int waitingTime) {
                            // Corrected results follow the same batch counting as the supplied
                            // points below. The reset comes after drawRecordSegment because that
                            // method reads mergeIndex for its colour and its record lookup.
                            mergedPoints.addAll(correctedPoints);
                            ++mergeIndex;
                            if (count == mergeIndex) {
                                drawRecordSegment(CoordinateConverter.fromAmapLatLngs(correctedPoints),
                                        AppDrawables.record_start,
                                        AppDrawables.record_dest, true, mergedPoints, true, count, records, trackJson, flat);
                                mergeIndex = 0;
                                mergedPoints.clear();
                            } else {
                                drawRecordSegment(CoordinateConverter.fromAmapLatLngs(correctedPoints),
                                        AppDrawables.record_start,
                                        AppDrawables.record_dest, false, null, true, count, records, trackJson, flat);
                            }
                        }

                        @Override
                        public void onRequestFailed(int lineId, String errorInfo) {
                            // The retry passes null raw points, so the supplied points are counted
                            // as the segment on the second pass.
                            dismissLoading();
                            // Without a corrected trace the supplied points are drawn instead.
                            drawRecords(null, points, count, records, trackJson, flat);
                        }

                        @Override
                        public void onTraceProcessing(int lineId, int index,
                                                      List<LatLng> segments) {
                        }
                    };
                    client.queryProcessedTrace(0, convertedPoints, 1, mTraceListener);   //矫正轨迹

                }
            } else {
                // Untimed raw points are drawn directly as a route and do not change mergeIndex.
                List<com.lorrilin.map.common.info.LatLng> mappedPoints = new ArrayList<>();
                for (int i = 0; i < rawPoints.size(); i++) {
                    mappedPoints.add(new com.lorrilin.map.common.info.LatLng(rawPoints.get(i).getLatitude(),
                            rawPoints.get(i).getLongitude()));
                }
                drawRoute(mappedPoints, AppDrawables.record_start, AppDrawables.record_dest);
            }

        }
        // Supplied points are counted as a segment only when the raw points were not sent for
        // correction.
        if (points != null && !correcting) {
            mergedPoints.addAll(amapPoints);
            ++mergeIndex;
            // When this call completes the batch, the final segment fits the camera to every
            // merged point before the list is cleared. mergedPoints is read synchronously inside
            // the call, so clearing it afterwards is in order.
            if (count == mergeIndex) {
                drawRecordSegment(CoordinateConverter.fromAmapLatLngs(amapPoints),
                        AppDrawables.record_start,
                        AppDrawables.record_dest, true, mergedPoints, true, count, records, trackJson, flat);
                mergeIndex = 0;
                mergedPoints.clear();
            } else {
                drawRecordSegment(CoordinateConverter.fromAmapLatLngs(amapPoints),
                        AppDrawables.record_start,
                        AppDrawables.record_dest, false, null, true, count, records, trackJson, flat);
            }
        }

    }

    /**
     * Draws one segment: start and end markers, bounds, then either a camera fit (fit true) or a
     * numbered badge, an optional dotted connector to the previous segment, the solid line, an
     * optional distance and duration card, and finally a playback restart.
     */
    public void drawRecordSegment(List<com.lorrilin.map.common.info.LatLng> points, @DrawableRes int start,
                                  @DrawableRes int end,
                                  boolean fit, List<LatLng> totalPoints, boolean hasPrePoint,
                                  int totalSegmentCount, List<RideRecordEntity> records,
                                  String trackJson, boolean trackHasTime) {
        if (getActivity() == null) {
            return;
        }

        // Fewer than two points draws nothing; the loading dialog is still dismissed so a
        // correction spinner does not stay on screen.
        if (points == null || points.size() < 2) {
            dismissLoading();
            return;
        }

        // Math.max keeps index 0 for the mergeIndex of 0 used by drawRoute. mergeIndex 1 gives
        // index 0 and mergeIndex 8 wraps back to 0. A nonzero customColor replaces the palette
        // colour.
        int routeColorIndex = Math.max(0, mergeIndex - 1) % routeColors.length;
        int color = customColor;
        if (color == 0) {
            // 自定义颜色为空时，从路线颜色集合取
            color = routeColors[routeColorIndex];
        }

        // 绘制轨迹 --------------------------------------------------------------
        showGpsMarker = false;
        // With showGpsMarker cleared just above, later location updates remove the GPS marker
        // instead of drawing it. The start marker is placed once per fragment, while the end
        // marker follows each segment's last point.
        updateStartEndMarkers(points, start, end);
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // The final segment of a batch measures bounds over all merged points; other calls measure
        // only their own segment.
        if (totalPoints != null) {
            for (LatLng point : totalPoints) {
                boundsBuilder = boundsBuilder.include(point);
            }
        } else {
            for (com.lorrilin.map.common.info.LatLng point : points) {
                boundsBuilder = boundsBuilder.include(CoordinateConverter.toAmapLatLng(point));
            }
        }

        // Only a segment that completes a batch, or a standalone route, moves the camera and
        // closes the loading dialog. Intermediate segments get a coloured badge at their last
        // point instead.
        if (fit) {
            if (points.size() == 1) {
                // 只有一个点时
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                        (CoordinateConverter.toAmapLatLng(points.get(0)), 17));

            } else {
                // 多个点
                int padding = (int) StringResUtil.getDimenFloat(AppDimens.sqdp_20);
                // The padding is the same 20dp dimension on all four sides. The zoom cap set next
                // stays on the map afterwards.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), padding, padding, padding, padding));
                aMap.setMaxZoomLevel(17);
            }
            dismissLoading();
        } else {
            // The badge is a card in the segment's colour showing mergeIndex, for example "2" for
            // the second of three segments.
            com.lorrilin.map.common.info.LatLng endMarkPoint = points.get(points.size() - 1);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mergeRecordIndexView = inflater.inflate(Layout2.layout_map_merge_record_index, null);
            TextView tvIndex = mergeRecordIndexView.findViewById(Id.tv_merge_record_index);
            CardView cv = mergeRecordIndexView.findViewById(Id.cv_merge_record_index);
            cv.setCardBackgroundColor(color);
            tvIndex.setText("" + mergeIndex);
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(mergeRecordIndexView))
                    .position(CoordinateConverter.toAmapLatLng(endMarkPoint))
                    .anchor(anchorX, anchorY)
                    .setInfoWindowOffset(infoWindowOffsetX, infoWindowOffsetY)
                    .draggable(false);
            Marker marker = aMap.addMarker(options);
            marker.showInfoWindow();
        }

        if (routePolyline != null && hasPrePoint) {
            LatLng previousEnd = routePolyline.getPoints().get(routePolyline.getPoints().size() - 1);
            LatLng segmentStart = CoordinateConverter.toAmapLatLng(points.get(0));
            LatLng[] latLngs = new LatLng[2];
            latLngs[0] = previousEnd;
            latLngs[1] = segmentStart;
            PolylineOptions options = new PolylineOptions()
                    .add(latLngs)
                    .setDottedLine(true)
                    .width(15)
                    .color(routeColors[0]);
            aMap.addPolyline(options);
        }

        // The solid line is 20 px wide in the segment colour and becomes the new routePolyline
        // that the next connector and playback depend on.
        PolylineOptions options = new PolylineOptions()
                .addAll(CoordinateConverter.toAmapLatLngs(points))
                .width(20)
                .color(color);
        routePolyline = aMap.addPolyline(options);
        String infoStr = "";
        // Records take precedence over JSON. A record shows its distance divided by 1000 through
        // float_format (12345 becomes 12.345) and its duration divided by 1000 and by 60. A JSON
        // entry at position mergeIndex - 1 supplies "total_mile" and "ride_time", the latter
        // formatted by DateTimeUtils. Any exception, such as a missing key or index, is logged and
        // leaves infoStr empty, so no card is drawn.
        if (records != null && !records.isEmpty() || !TextUtils.isEmpty(trackJson)) {
            if (records != null && !records.isEmpty()) {
                try {
                    infoStr = getString(string.ride_record_merge_marker,
                            getString(string.float_format, records.get(mergeIndex - 1).getDistance() / 1000d),
                            String.valueOf(records.get(mergeIndex - 1).getTotalDuration() / 1000 / 60));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(trackJson)) {
                try {
                    JSONArray array = new JSONArray(trackJson);
                    JSONObject record = array.getJSONObject(mergeIndex - 1);

                    int time = record.getInt("ride_time");
                    infoStr = getString(string.ride_record_merge_marker,
                            getString(string.float_format, Float.parseFloat(record.getString("total_mile"))),
                            DateTimeUtils.formatDuration(time));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(infoStr)) {
                // The card is anchored at index size / 2 - 1, so 10 points use index 4 and 2
                // points use index 0. An x anchor of 0 puts the card's left edge on that point.
                com.lorrilin.map.common.info.LatLng infoPoint = points.get(points.size() / 2 - 1);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View mergeRecordInfoView = inflater.inflate(Layout2.layout_map_merge_record_info, null);
                TextView info = mergeRecordInfoView.findViewById(Id.tv_merge_record_info);
                CardView cv = mergeRecordInfoView.findViewById(Id.cv_merge_record_info);
                cv.setCardBackgroundColor(color);
                info.setText(infoStr);
                MarkerOptions infoOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromView(mergeRecordInfoView))
                        .position(CoordinateConverter.toAmapLatLng(infoPoint))
                        .anchor(0, anchorY)
                        .setInfoWindowOffset(infoWindowOffsetX, infoWindowOffsetY)
                        .draggable(false);
                Marker infoMarker = aMap.addMarker(infoOptions);
                infoMarker.showInfoWindow();
            }
        }
        // With a handler set and a playback path stored, every drawn segment restarts playback
        // along the stored path, using the total distance as the duration.
        if (mMessageHandler != null) {
            Message msg = new Message();
            if (pathPoints != null) {
                msg.what = 1;
                setPath(CoordinateConverter.fromAmapLatLngs(pathPoints), (int) totalDistance);
            }
        }
    }

    /**
     * Both icons are 25dp ImageViews rendered into markers with fromView. The start marker is
     * created only when none exists, returning early on an empty list; the end marker is always
     * replaced at the list's last point.
     */
    public final void updateStartEndMarkers(List<com.lorrilin.map.common.info.LatLng> latLngs,
                                            @DrawableRes int start, @DrawableRes int end) {
        if (startMarker == null) {
            if (latLngs.size() < 1) {
                return;
            }
            com.lorrilin.map.common.info.LatLng startMarkPoint = latLngs.get(0);
            ImageView startMarkView = new ImageView(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DimenUtil.dpToPx(getActivity(), 25),
                    DimenUtil.dpToPx(getActivity(), 25));
            startMarkView.setLayoutParams(layoutParams);
            startMarkView.setImageResource(start);
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(startMarkView))
                    .position(CoordinateConverter.toAmapLatLng(startMarkPoint))
                    .anchor(anchorX, anchorY).setInfoWindowOffset(infoWindowOffsetX, infoWindowOffsetY)
                    .draggable(false);
            startMarker = aMap.addMarker(options);
            startMarker.showInfoWindow();
        }

        if (endMarker != null) {
            endMarker.remove();
        }
        com.lorrilin.map.common.info.LatLng endMarkPoint = latLngs.get(latLngs.size() - 1);
        ImageView endMarkView = new ImageView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DimenUtil.dpToPx(getActivity(), 25),
                DimenUtil.dpToPx(getActivity(), 25));
        endMarkView.setLayoutParams(layoutParams);
        endMarkView.setImageResource(end);
        MarkerOptions endOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(endMarkView))
                .position(CoordinateConverter.toAmapLatLng(endMarkPoint))
                .anchor(anchorX, anchorY)
                .setInfoWindowOffset(infoWindowOffsetX, infoWindowOffsetY)
                .draggable(false);
        endMarker = aMap.addMarker(endOptions);
        endMarker.showInfoWindow();
    }


    /**
     * Each call builds a new GradientDrawable: a rectangle with the given corner radius in pixels
     * and a solid fill, which replaces the view's background.
     */
    public final void setRoundedBackground(View view, int radius, @ColorInt int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(radius);
        bg.setColor(color);
        view.setBackground(bg);
    }

    /**
     * Restarts from the full path with duration totalDistance / speed; for example 6000 / 2.0
     * gives 3000. A speed of 0 gives Infinity, which the int cast clamps to Integer.MAX_VALUE.
     */
    @Override
    public void restartMove(float speed) {
        pathOffset = 0;
        if (movingOverlay != null) {
            movingOverlay.stopMove();
        }
        startMovingOverlay(pathPoints, (int) (totalDistance / speed));
    }

    /**
     * Adds the overlay's index to the consumed count and resumes on the rest of the path with a
     * proportionally shorter duration. Example: total 6000 over 100 points with index 30 gives a
     * per-point share of 60, a remaining distance of 6000 - 60 * 30 = 4200 and, at speed 2, a
     * duration of 2100 over points 30 to 99. Nothing happens before the first playback.
     */
    @Override
    public void continueMove(float speed) {
        if (movingOverlay != null) {
            movingOverlay.stopMove();
            pathOffset += movingOverlay.getIndex();
            float oneDistance = totalDistance / pathPoints.size();
            int startDistance = (int) (totalDistance - oneDistance * pathOffset);
            startMovingOverlay(pathPoints.subList(pathOffset, pathPoints.size()), (int) (startDistance / speed));
        }
    }

    /**
     * Stops without touching pathOffset, so resumeMove continues the same overlay points.
     */
    @Override
    public void pauseMove() {
        if (movingOverlay != null) {
            movingOverlay.stopMove();
        }
    }

    @Override
    public void resumeMove() {
        if (movingOverlay != null) {
            movingOverlay.startSmoothMove();
        }
    }

    /**
     * Unlike restartMove, the distance itself is passed as the duration, with no speed applied.
     */
    @Override
    public void setPath(List<com.lorrilin.map.common.info.LatLng> pathPointList, int totalDistance) {
        this.pathPoints = CoordinateConverter.toAmapLatLngs(pathPointList);
        this.totalDistance = totalDistance;
        startMovingOverlay(pathPoints, (int) this.totalDistance);
    }

    @Override
    public void setCustomColor(int color) {
        this.customColor = color;
    }

    /**
     * Even indices use the left layout anchored at its left-middle (0, 0.5); odd indices use the
     * right layout anchored at its right-middle (1, 0.5). Index 9, for example, takes colour 2 and
     * the right layout. Type 0 shows the fixed top-speed label, and other types show the stay
     * duration in minutes. A null point is ignored.
     */
    @Override
    public void addTrackPointMarker(TrackPoint point, int index) {
        if (point == null) {
            return;
        }
        int color = routeColors[index % routeColors.length];
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        View markerView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int position = index % 2;
        markerView = inflater.inflate(position == 0 ? Layout2.layout_track_point_left : Layout2.layout_track_point_right, null);
        View pointView = markerView.findViewById(Id.v_point);
        setRoundedBackground(pointView,
                StringResUtil.getDimenSize(AppDimens.sqdp_6),
                color);
        TextView info = markerView.findViewById(Id.tv_merge_record_info);
        CardView cv = markerView.findViewById(Id.cv_merge_record_info);
        cv.setCardBackgroundColor(color);
        info.setText(point.getType() == 0 ? "最高时速" : "停留" + point.getDurationMinutes() + "分钟");
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .position(latLng);
        if (position == 0) {
            options.anchor(0, 0.5f);
        } else {
            options.anchor(1, 0.5f);
        }
        options.draggable(false);
        Marker marker = aMap.addMarker(options);
        marker.showInfoWindow();
    }

    /**
     * Needs a drawn route, otherwise it shows a toast and returns. When given the full path, it
     * animates the camera to fit it, with 20dp padding on the left, right and top and 90dp at the
     * bottom. The overlay and its marker, centred on the icon, are created on first use.
     */
    public final void startMovingOverlay(List<LatLng> points, int totalDuration) {

        if (routePolyline == null) {
            ToastUtil.showToast(getActivity(), "请先设置路线");
            return;
        }

        if (points.size() == pathPoints.size()) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                boundsBuilder.include(point);
            }
            int bottom = (int) StringResUtil.getDimenFloat(AppDimens.sqdp_90);
            int top = (int) StringResUtil.getDimenFloat(AppDimens.sqdp_20);
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), top, top, top, bottom));
        }

        if (movingOverlay == null) {
            MarkerOptions movingPointMarkerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(movingIconRes))
                    .anchor(0.5f, 0.5f);
            movingPointMarker = aMap.addMarker(movingPointMarkerOptions);
            movingOverlay = new MovingPointOverlay(aMap, movingPointMarker);

        }

        // Locates the first point within the list with SpatialRelationUtil, writes it at that
        // index and plays from there. When the list is a subList of pathPoints, the set writes
        // through into pathPoints.
        LatLng endLatLng = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, endLatLng);

        points.set(pair.first, endLatLng);
        List<LatLng> drawList = points.subList(pair.first, points.size());
        // The end message fires when the overlay index reaches size - 2; a 100-point list gives
        // 98.
        final int moveCount = drawList.size() - 2;

        movingOverlay.setPoints(drawList);
        movingOverlay.setTotalDuration(totalDuration);
        movingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(double distance) {
                // Each move reports the ride point at pathOffset + index + 2, so offset 30 and
                // index 5 send rideRecords entry 37.
                LogWrapper.e(TAG, "index: " + movingOverlay.getIndex() + "   moveCount:" + moveCount);
                if (moveCount == movingOverlay.getIndex() && mMessageHandler != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    mMessageHandler.handleMessage(msg);
                }
                if (mMessageHandler != null && rideRecords != null) {

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = rideRecords.get(pathOffset + (movingOverlay.getIndex() + 2));
                    mMessageHandler.handleMessage(msg);
                }
            }

        });
        movingOverlay.startSmoothMove();
    }

    /**
     * True only after the map-loaded callback has run.
     */
    @Override
    public boolean isLoaded() {
        return mapLoaded;
    }

    /**
     * The field is nulled even when the dialog is no longer showing, as happens when this is
     * reached from the dismiss listener, so showLoading can build a fresh dialog.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
