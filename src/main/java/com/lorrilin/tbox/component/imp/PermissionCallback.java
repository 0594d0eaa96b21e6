/*
 * Lets the host report whether location permission is available for a context.
 */
package com.lorrilin.tbox.component.imp;

import android.content.Context;

public interface PermissionCallback {
    boolean checkLocationPermission(Context context);
}
