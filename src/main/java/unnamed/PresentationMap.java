/*
 * Singleton that owns at most one MapView and its AMap at a time. initPresentation creates them,
 * onShow resumes the view, and onDismiss pauses and destroys it and clears both fields. Every
 * other instance method checks aMap for null, so a call outside that window does nothing, answers
 * 0, or only answers the callback. The day or night style comes from isNight, which reads the
 * navigation setting and the clock. refreshTheme applies that style and isSimpleMode reports it.
 */
package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.PolylineOptions;

import java.util.Calendar;
import java.util.List;

/**
 * The map that road navigation (RoadNaviHelper) draws on its off-screen presentation and captures
 * as images for the device: the route line, the camera that follows the rider, snapshots, the map
 * scale and the day/night style. One map at a time; AppEnvironment's presentation calls come here.
 */
public class PresentationMap {
    private static final PresentationMap INSTANCE = new PresentationMap();

    private MapView mapView;
    private AMap aMap;

    public static PresentationMap getInstance() {
        return INSTANCE;
    }

    /** Puts a map on the presentation, draws the route through the points and centres on origin. */
    public void initPresentation(Context context, Bundle savedInstanceState, Presentation presentation,
                                 List<LocationInfo> pois, com.lorrilin.map.common.info.LatLng origin, float zoom) {
        // The view is built on the presentation's context, so it draws on the presentation's
        // display.
        mapView = new MapView(presentation.getContext());
        mapView.onCreate(savedInstanceState);
        presentation.setContentView(mapView);
        aMap = mapView.getMap();
        // If getMap gives null, the view stays as content but no style, route or camera is
        // applied, and every later call finds aMap null.
        if (aMap == null) {
            return;
        }
        refreshTheme();
        // A line needs at least two points, so with zero or one point no polyline is drawn.
        if (pois != null && pois.size() > 1) {
            PolylineOptions line = new PolylineOptions().width(18).color(Color.parseColor("#3A7CFF"));
            for (LocationInfo poi : pois) {
                line.add(new com.amap.api.maps.model.LatLng(poi.getLatitude(), poi.getLongitude()));
            }
            aMap.addPolyline(line);
        }
        if (origin != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new com.amap.api.maps.model.LatLng(origin.getLatitude(), origin.getLongitude()), zoom));
        }
    }

    public void onShow() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onDismiss() {
        if (mapView != null) {
            mapView.onPause();
            mapView.onDestroy();
        }
        // Clearing both fields, even when mapView was already null, makes every later call a no-op
        // until the next initPresentation.
        mapView = null;
        aMap = null;
    }

    /** Moves the camera to the point, zoom and bearing; the callback gets the bearing the map is turned by. */
    public void moveCamera(double latitude, double longitude, float zoom, int bearing, ResultCallback<Integer> callback) {
        if (aMap != null) {
            // The camera is built from target, zoom, tilt 0 and bearing, so the view stays flat
            // and only rotates by the bearing.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new com.amap.api.maps.model.LatLng(latitude, longitude), zoom, 0, bearing)));
        }
        // The callback gets the requested bearing even when there is no map, so an answer does not
        // mean the camera moved.
        if (callback != null) {
            callback.result(bearing);
        }
    }

    /** Captures the map with the centre and zoom it shows; nothing is answered without a map. */
    public void takeSnapshot(final ResultCallback<MapSnapshot> callback) {
        // Without a map or a callback nothing is answered, so a caller must not wait on a reply in
        // that case.
        if (aMap == null || callback == null) {
            return;
        }
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // aMap is read again when the shot arrives because onDismiss may have cleared it
                // meanwhile; centre and zoom are then reported as 0.
                CameraPosition position = aMap == null ? null : aMap.getCameraPosition();
                if (position == null || position.target == null) {
                    callback.result(new MapSnapshot(bitmap, 0, 0, 0));
                } else {
                    callback.result(new MapSnapshot(bitmap, position.target.latitude, position.target.longitude, position.zoom));
                }
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
            }
        });
    }

    /** Metres per pixel of the map (0 without a map). */
    public float getScale() {
        return aMap == null ? 0 : aMap.getScalePerPixel();
    }

    /** The map is drawn in its plain day style (the device is told "not dark"). */
    public boolean isSimpleMode() {
        return !isNight();
    }

    /** Applies the day or night map style of the navigation setting. */
    public void refreshTheme() {
        if (aMap != null) {
            aMap.setMapType(isNight() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NAVI);
        }
    }

    /** Night per the setting: 2 night, 1 day, 0 automatic (night from 19:00 to 6:00). */
    public static boolean isNight() {
        // Example: in mode 0, 18:59 gives hour 18, which is day; 19:00 is night; 5:59 is night;
        // 6:00 is day.
        int mode = AppEnvironment.getSettings().getNightMode();
        if (mode == 2) {
            return true;
        }
        if (mode == 1) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The night span wraps midnight, which is why the two bounds are joined with OR rather
        // than AND.
        return hour >= 19 || hour < 6;
    }
}
