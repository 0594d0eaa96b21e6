package unnamed;

/** The map settings that RideNaviController.getMapController hands out; its callers read no member of it. */
public class NaviSettings {
}
