// Stand-in for AMap's place data behind its cloud search services: the places the stand-ins know.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The places that the stand-ins of AMap's cloud search services (input tips, reverse geocoding)
 * know, as whoever runs the app or a test adds them: name, address, city, position and POI id.
 */
public final class StandInPlaces {

    /** A known place and the city it is in. */
    public static final class Place {
        public final Tip tip;
        public final String city;

        Place(Tip tip, String city) {
            this.tip = tip;
            this.city = city;
        }
    }

    private static final List<Place> PLACES = new CopyOnWriteArrayList<>();

    private StandInPlaces() {
    }

    public static Tip add(String name, String address, String city, double latitude, double longitude, String poiId) {
        Tip tip = new Tip();
        tip.setName(name);
        tip.setAddress(address);
        tip.setDistrict(city);
        tip.setPostion(new LatLonPoint(latitude, longitude));
        tip.setID(poiId);
        PLACES.add(new Place(tip, city));
        return tip;
    }

    public static void clear() {
        PLACES.clear();
    }

    public static List<Place> all() {
        return PLACES;
    }
}
