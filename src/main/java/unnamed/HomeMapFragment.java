package unnamed;

import android.app.Fragment;

import com.lorrilin.map.gaode.ui.amap.map.AmapFragment;
import com.lorrilin.map.gaode.ui.amap.map.FindCarMapFragment;

/**
 * A map on the home page as HomeFragment drives it: the home map (AmapFragment) or the map of the
 * vehicle's location (FindCarMapFragment), both made by the navigation module as MapFragment2.
 */
public class HomeMapFragment {

    private final MapFragment2 map;

    public HomeMapFragment(MapFragment2 map) {
        this.map = map;
    }

    public MapFragment2 getMap() {
        return map;
    }

    /** Centres the vehicle map on the point and marks the vehicle there. */
    public void moveTo(double latitude, double longitude) {
        if (map instanceof FindCarMapFragment) {
            ((FindCarMapFragment) map).moveToCarLocation(latitude, longitude);
        }
    }

    /** Takes the vehicle's marker off the vehicle map. */
    public void clearMarker() {
        if (map instanceof FindCarMapFragment && ((FindCarMapFragment) map).carMarker != null) {
            ((FindCarMapFragment) map).carMarker.remove();
            ((FindCarMapFragment) map).carMarker = null;
        }
    }

    /** Centres the map on the phone's location. */
    public void locate() {
        if (map instanceof AmapFragment) {
            ((AmapFragment) map).centerMap();
        } else if (map instanceof FindCarMapFragment) {
            ((FindCarMapFragment) map).locateCar();
        }
    }

    /** Whether the page that holds the map is shown. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (map instanceof Fragment) {
            ((Fragment) map).setUserVisibleHint(isVisibleToUser);
        }
    }
}
