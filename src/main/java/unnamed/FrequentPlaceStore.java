/*
 * Static helpers over the FrequentPlace table reached through GlobalData's DAO session.
 */
package unnamed;

import java.util.List;

/** The stored frequent places (greenDAO): removal, and the new order after a drag. */
public final class FrequentPlaceStore {

    private FrequentPlaceStore() {
    }

    public static void delete(FrequentPlace place) {
        GlobalData.getDaoSession().getFrequentPlaceDao().delete(place);
    }

    /** Stores the sort order of the places between the two positions of a drag, both included. */
    public static void move(List<FrequentPlace> places, int from, int to) {
        // Example: a drag from 5 to 2 updates places 2 to 5 in one transaction; their sort values
        // must already be set.
        int start = Math.min(from, to);
        int end = Math.max(from, to);
        GlobalData.getDaoSession().getFrequentPlaceDao().updateInTx(places.subList(start, end + 1));
    }
}
