package unnamed;

import com.lorrilin.map.common.bean.SqAddress;
import com.lorrilin.map.common.constant.NavigationTripSession;

import java.util.ArrayList;
import java.util.List;

/**
 * What every map's navigation shares: the listeners of location fixes and trip states, the address
 * of the last fix and the mock-location flag. The one navigation is the one AppEnvironment holds.
 */
public abstract class BaseNavigation<T extends LocationInfo> implements NaviProvider {

    public List<LocationCallback> locationListeners;
    public List<TripSessionStateListener> tripSessionStateListeners;
    public SqAddress mAddress;
    public volatile boolean isMocking;

    /** The app's navigation (AppEnvironment's), as its services report to it. */
    public static BaseNavigation getNavigation() {
        return (BaseNavigation) AppEnvironment.getNavigation();
    }

    /** A new fix (or null when locating failed). */
    public abstract void onLocationChange(T location);

    public void onTripSessionState(NavigationTripSession state) {
        if (tripSessionStateListeners == null) {
            return;
        }
        for (TripSessionStateListener listener : new ArrayList<>(tripSessionStateListeners)) {
            listener.onTripSessionState(state);
        }
    }

    @Override
    public boolean isMocking() {
        return isMocking;
    }

    @Override
    public SqAddress getAddress() {
        return mAddress;
    }

    @Override
    public void addLocationListener(LocationCallback locationCallback) {
        if (locationListeners == null) {
            locationListeners = new ArrayList<>();
        }
        if (!locationListeners.contains(locationCallback)) {
            locationListeners.add(locationCallback);
        }
    }

    @Override
    public void removeLocationListener(LocationCallback locationCallback) {
        if (locationListeners != null) {
            locationListeners.remove(locationCallback);
        }
    }

    @Override
    public void addTripSessionStateListener(TripSessionStateListener tripSessionStateListener) {
        if (tripSessionStateListeners == null) {
            tripSessionStateListeners = new ArrayList<>();
        }
        if (!tripSessionStateListeners.contains(tripSessionStateListener)) {
            tripSessionStateListeners.add(tripSessionStateListener);
        }
    }

    @Override
    public void removeTripSessionStateListener(TripSessionStateListener tripSessionStateListener) {
        if (tripSessionStateListeners != null) {
            tripSessionStateListeners.remove(tripSessionStateListener);
        }
    }
}
