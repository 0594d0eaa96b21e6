package unnamed;

/** The map settings that RideNaviController.getMapController hands out. */
public class NaviSettings {
}
