package unnamed;

/** A piece of ride-navigation data that RideNaviListener.onDataReceived receives. */
public class NaviData {
}
