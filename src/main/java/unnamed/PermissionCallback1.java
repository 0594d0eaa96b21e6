/*
 * Every method has a default, so an interceptor overrides only the steps it changes and inherits
 * pass-through behaviour for the rest.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * Stands between a permission request and its callback (PermissionChecker.interceptor): it gets
 * the request's start and results and decides what the callback hears. By default the results are
 * handed on unchanged.
 */
public interface PermissionCallback1 {

    /**
     * Does nothing by default. It is called before any permission is checked.
     */
    default void onRequestStart(Activity activity, PermissionCallback2 callback, List<String> permissions) {
    }

    /** requested: all permissions of the request; granted: those granted; all: every one was granted. */
    default void onRequestGranted(Activity activity, List<String> requested, List<String> granted, boolean all,
                                  PermissionCallback2 callback) {
        // Hands on only the granted list and the all flag; requested and activity are not used.
        callback.onGranted(granted, all);
    }

    /** requested: all permissions of the request; denied: those denied; all: every one was denied. */
    default void onRequestDenied(Activity activity, List<String> requested, List<String> denied, boolean all,
                                 PermissionCallback2 callback) {
        // Works out from the activity's current state whether any denied runtime permission is
        // permanently denied, and passes that as the callback's second argument.
        callback.onDenied(denied, PermissionChecker.isPermanentDenied(activity, denied));
    }
}
