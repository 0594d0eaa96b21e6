/*
 * An immutable event holding the three address parts of a route. Because it is posted sticky, it
 * stays available until removed, so a screen that opens later still receives it.
 */
package unnamed;

import com.lorrilin.map.common.info.AddressInput;

import java.util.List;

/**
 * Posted sticky when the user has picked a route's addresses (start, end and stops; null where
 * unchanged); the route screen picks it up when it opens or while it is open.
 */
public class AddressSelectEvent {

    private final AddressInput start;
    private final AddressInput end;
    private final List<AddressInput> stops;

    public AddressSelectEvent(AddressInput start, AddressInput end, List<AddressInput> stops) {
        this.start = start;
        this.end = end;
        // The list is stored as given, not copied, so later changes by the poster show through.
        this.stops = stops;
    }

    public AddressInput getStart() {
        return start;
    }

    public AddressInput getEnd() {
        return end;
    }

    public List<AddressInput> getStops() {
        return stops;
    }
}
