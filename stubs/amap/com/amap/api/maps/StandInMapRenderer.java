// Stand-in for AMap's native map renderer: the map that the stand-in MapView hands out.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native renderer behind AMap's map (the SDK's .so libraries, which do not load
 * on this machine). The map it makes takes every call and draws nothing: calls that return a
 * value give the type's empty value (false, 0, null), the UI settings are a settings object of
 * the same kind. Enough for a screen with a map to be created, shown and closed. It keeps the
 * camera position the app moves it to and the markers it is given (with the info window of the
 * one shown, made by the app's InfoWindowAdapter); a map made for a view also turns a long press
 * on the view into the map's long click at that point, and answers a screenshot, on the main
 * thread, with a drawing of that view (plain map background) at its size, or the size of its
 * display before it is laid out.
 */
public final class StandInMapRenderer {

    private StandInMapRenderer() {
    }

    /** A map whose renderer draws nothing. */
    public static AMap newMap() {
        return new StandInMap(null).map;
    }

    /** Background of a map with nothing drawn on it. */
    static final int MAP_BACKGROUND = 0xFFF5F3EF;

    /**
     * The map behind a view (or a fragment, view null): it keeps the camera, the markers it is
     * given (each keeps its options; one info window is shown at a time, drawn by the map's
     * InfoWindowAdapter into the view) and the long-click listener, and answers screenshots.
     */
    static final class StandInMap implements InvocationHandler {
        final AMap map;
        private final View view;
        private final IAMap plain = proxy(IAMap.class);
        private final IGlOverlayLayer layer;
        private final Map<String, Marker> markers = new LinkedHashMap<>();
        private CameraPosition camera;
        private AMap.InfoWindowAdapter infoWindowAdapter;
        private AMap.OnMapLongClickListener longClickListener;
        private View infoWindow;
        private int markerCount;

        StandInMap(View view) {
            this.view = view;
            IGlOverlayLayer plainLayer = proxy(IGlOverlayLayer.class);
            layer = (IGlOverlayLayer) Proxy.newProxyInstance(StandInMapRenderer.class.getClassLoader(),
                    new Class<?>[]{IGlOverlayLayer.class}, (target, method, args) -> {
                        switch (method.getName()) {
                            case "showInfoWindow":
                                showInfoWindow(markers.get(args[0]));
                                return null;
                            case "hideInfoWindow":
                                showInfoWindow(null);
                                return null;
                            case "getNativeProperties":
                                return "isInfoWindowShown".equals(args[1]) ? infoWindow != null
                                        && infoWindow.getTag() == markers.get(args[0]) : null;
                            case "removeOverlay":
                                if (infoWindow != null && infoWindow.getTag() == markers.get(args[0])) {
                                    showInfoWindow(null);
                                }
                                return markers.remove(args[0]) != null;
                            default:
                                return method.invoke(plainLayer, args);
                        }
                    });
            map = new AMap((IAMap) Proxy.newProxyInstance(StandInMapRenderer.class.getClassLoader(), new Class<?>[]{IAMap.class}, this));
        }

        @Override
        public Object invoke(Object target, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    AbstractCameraUpdateMessage update = ((CameraUpdate) args[0]).getCameraUpdateFactoryDelegate();
                    // Only an update that carries a whole camera position moves the kept camera. A
                    // zoom-in or scroll update without one leaves it unchanged, whereas AMap's map
                    // moves for every update.
                    if (update != null && update.cameraPosition != null) {
                        camera = update.cameraPosition;
                    }
                    return null;
                case "getCameraPosition":
                    return camera;
                case "addMarker":
                    Marker marker = new Marker(layer, (MarkerOptions) args[0], "Marker" + ++markerCount);
                    markers.put(marker.getId(), marker);
                    return marker;
                case "getMapScreenMarkers":
                    return new ArrayList<>(markers.values());
                case "clear":
                    showInfoWindow(null);
                    markers.clear();
                    return null;
                case "setInfoWindowAdapter":
                    if (args[0] == null || args[0] instanceof AMap.InfoWindowAdapter) {
                        infoWindowAdapter = (AMap.InfoWindowAdapter) args[0];
                    }
                    return null;
                case "setOnMapLongClickListener":
                case "addOnMapLongClickListener":
                    longClickListener = (AMap.OnMapLongClickListener) args[0];
                    return null;
                case "getMapScreenShot":
                    // A map made for a fragment has no view, so its screenshot listener is never
                    // called, unlike AMap, which always answers the request.
                    if (view == null) {
                        return null;
                    }
                    AMap.OnMapScreenShotListener listener = (AMap.OnMapScreenShotListener) args[0];
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Bitmap shot = draw(view);
                        listener.onMapScreenShot(shot);
                        listener.onMapScreenShot(shot, 1);
                    });
                    return null;
                default:
                    return method.invoke(plain, args);
            }
        }

        /** The adapter's window of the marker over the map, as the renderer draws it; null hides it. */
        private void showInfoWindow(Marker marker) {
            if (infoWindow != null && view instanceof ViewGroup) {
                ((ViewGroup) view).removeView(infoWindow);
            }
            infoWindow = null;
            if (marker == null || infoWindowAdapter == null) {
                return;
            }
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window == null) {
                return;
            }
            window.setTag(marker);
            infoWindow = window;
            if (view instanceof ViewGroup && window.getParent() == null) {
                ((ViewGroup) view).addView(window);
            }
        }

        /**
         * A long press at (x, y) of the view: the point of the map under it (the camera's target
         * is the view's centre, web mercator at the camera's zoom, 256 pixels a tile) goes to the
         * long-click listener. Without a camera there is no map under the finger.
         */
        boolean longClick(float x, float y) {
            if (longClickListener == null || camera == null || camera.target == null) {
                return false;
            }
            // The point ignores the camera's bearing and tilt, which AMap's projection takes into
            // account, so it is right only for an unrotated, flat map.
            double worldSize = 256 * Math.pow(2, camera.zoom);
            double sin = Math.sin(Math.toRadians(camera.target.latitude));
            double px = (camera.target.longitude + 180) / 360 * worldSize + x - view.getWidth() / 2f;
            double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize + y - view.getHeight() / 2f;
            double longitude = px / worldSize * 360 - 180;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize))));
            longClickListener.onMapLongClick(new LatLng(latitude, longitude));
            return true;
        }
    }

    static Bitmap draw(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(MAP_BACKGROUND);
        view.draw(canvas);
        return bitmap;
    }

    /** The fragment's map piece: it keeps no options and makes no view of its own. */
    static IMapFragmentDelegate newFragmentDelegate() {
        return proxy(IMapFragmentDelegate.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        InvocationHandler handler = (target, method, args) -> {
            Class<?> returnType = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return target == args[0];
                    case "hashCode":
                        return System.identityHashCode(target);
                    default:
                        return type.getSimpleName() + " stand-in";
                }
            }
            if (returnType == UiSettings.class) {
                // Each settings object is an empty proxy, so setters are dropped and getters
                // answer false or 0, unlike AMap, whose UI settings read back what was set.
                return new UiSettings(proxy(IUiSettings.class));
            }
            if (returnType == com.amap.api.maps.model.MyLocationStyle.class) {
                // the renderer's default style of the rider's position
                return new com.amap.api.maps.model.MyLocationStyle();
            }
            if (returnType == boolean.class) {
                return false;
            }
            if (returnType == int.class || returnType == short.class || returnType == byte.class) {
                return 0;
            }
            if (returnType == long.class) {
                return 0L;
            }
            if (returnType == float.class) {
                return 0f;
            }
            if (returnType == double.class) {
                return 0d;
            }
            if (returnType == char.class) {
                return '\0';
            }
            return null;
        };
        return (T) Proxy.newProxyInstance(StandInMapRenderer.class.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
