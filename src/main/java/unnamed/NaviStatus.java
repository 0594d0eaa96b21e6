package unnamed;

/** A state change of the ride navigation that RideNaviListener.onStateChanged receives; its callers read no member of it. */
public class NaviStatus {
}
