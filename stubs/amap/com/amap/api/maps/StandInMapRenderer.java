// Stand-in for AMap's native map renderer: the map that the stand-in MapView hands out.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the native renderer behind AMap's map (the SDK's .so libraries, which do not load
 * on this machine). The map it makes takes every call and draws nothing: calls that return a
 * value give the type's empty value (false, 0, null), the UI settings are a settings object of
 * the same kind. Enough for a screen with a map to be created, shown and closed. A map made for
 * a view also keeps the camera position the app moves it to, and answers a screenshot, on the
 * main thread, with a drawing of that view (plain map background) at its size, or the size of
 * its display before it is laid out.
 */
public final class StandInMapRenderer {

    private StandInMapRenderer() {
    }

    /** A map whose renderer draws nothing. */
    public static AMap newMap() {
        return new AMap(proxy(IAMap.class));
    }

    /** Background of a map with nothing drawn on it. */
    static final int MAP_BACKGROUND = 0xFFF5F3EF;

    /** The map of a view: camera kept, screenshots drawn from the view. */
    static AMap newMap(View view) {
        IAMap plain = proxy(IAMap.class);
        CameraPosition[] camera = new CameraPosition[1];
        InvocationHandler handler = (target, method, args) -> {
            switch (method.getName()) {
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    AbstractCameraUpdateMessage update = ((CameraUpdate) args[0]).getCameraUpdateFactoryDelegate();
                    if (update != null && update.cameraPosition != null) {
                        camera[0] = update.cameraPosition;
                    }
                    return null;
                case "getCameraPosition":
                    return camera[0];
                case "getMapScreenShot":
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
        };
        return new AMap((IAMap) Proxy.newProxyInstance(StandInMapRenderer.class.getClassLoader(), new Class<?>[]{IAMap.class}, handler));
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
