/*
 * Callback that receives each navigation location fix along with its error code.
 */
package unnamed;

/**
 * Receives each location fix of the navigation (NaviProvider.addLocationListener). errorCode is
 * the fix's error code, or -1 when no location came.
 */
public interface LocationCallback {
    void onLocationResult(int errorCode, LocationInfo location);
}
