package unnamed;

/** A state change of the ride navigation that RideNaviListener.onStateChanged receives. */
public class NaviStatus {
}
