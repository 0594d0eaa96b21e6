/*
 * A one-method interface, so a lambda can serve as the listener. The state comes as the map
 * library's NavigationTripSession.
 */
package unnamed;

import com.lorrilin.map.common.constant.NavigationTripSession;

/**
 * Told when a navigation trip starts, stops or arrives (NaviProvider.addTripSessionStateListener).
 */
public interface TripSessionStateListener {
    void onTripSessionState(NavigationTripSession state);
}
