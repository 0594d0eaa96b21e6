package unnamed;

/** A piece of ride-navigation data that RideNaviListener.onDataReceived receives; its callers read no member of it. */
public class NaviData {
}
