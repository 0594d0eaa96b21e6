/*
 * Callback told whether the GPS signal has become weak or not.
 */
package unnamed;

public interface GpsSignalListener {
    void onGpsSignalWeak(boolean isWeak);
}
