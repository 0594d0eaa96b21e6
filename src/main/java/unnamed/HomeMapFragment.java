/*
 * Lets the home page drive a map through a contract alone, without knowing the fragment behind it:
 * centring with a marker, clearing it, locating the phone and visibility.
 */
package unnamed;

/**
 * A map on the home page (the home map and the vehicle's location map), as HomeFragment uses it;
 * the map fragments the navigation module makes for the home page implement it.
 */
public interface HomeMapFragment {

    /** Centres the map on the point and marks it. */
    void moveTo(double latitude, double longitude);

    /**
     * Removes the marker that moveTo placed.
     */
    void clearMarker();

    /** Centres the map on the phone's location. */
    void locate();

    /** Fragment's: whether the page that holds the map is shown. */
    void setUserVisibleHint(boolean isVisibleToUser);
}
