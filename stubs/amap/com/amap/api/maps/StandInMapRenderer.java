// Stand-in for AMap's native map renderer: the map that the stand-in MapView hands out.
package com.amap.api.maps;

import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the native renderer behind AMap's map (the SDK's .so libraries, which do not load
 * on this machine). The map it makes takes every call and draws nothing: calls that return a
 * value give the type's empty value (false, 0, null), the UI settings are a settings object of
 * the same kind. Enough for a screen with a map to be created, shown and closed.
 */
public final class StandInMapRenderer {

    private StandInMapRenderer() {
    }

    /** A map whose renderer draws nothing. */
    public static AMap newMap() {
        return new AMap(proxy(IAMap.class));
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
