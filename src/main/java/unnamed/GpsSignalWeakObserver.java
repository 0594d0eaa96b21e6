/*
 * Registry of GPS weak-signal listeners plus a callback that reports whether the signal is weak.
 */
package unnamed;

public interface GpsSignalWeakObserver {

    void addGpsSignalWeakListener(GpsSignalListener listener);

    void removeGpsSignalWeakListener(GpsSignalListener listener);

    void onGpsSignalWeak(boolean weaked);

}
