// Stand-in for MPAndroidChart (not served): LineDataProvider, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's line data set interface (see README): the entries to turn into
 * pixel positions.
 */
public interface LineDataProvider {
    Entry getEntryForIndex(int index);
}
