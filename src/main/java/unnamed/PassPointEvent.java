/*
 * An immutable carrier: the POI is set once in the constructor and only read afterwards.
 */
package unnamed;

import com.amap.api.services.routepoisearch.RoutePOIItem;

/** Posted when an along-the-way POI is to be added to the route as a pass point. */
public class PassPointEvent {

    private final RoutePOIItem point;

    public PassPointEvent(RoutePOIItem point) {
        this.point = point;
    }

    public RoutePOIItem getPoint() {
        return point;
    }
}
