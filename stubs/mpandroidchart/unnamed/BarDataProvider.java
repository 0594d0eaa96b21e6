// Stand-in for MPAndroidChart (not served): BarDataProvider, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's bar data set interface (see README): the entries to turn into
 * pixel positions.
 */
public interface BarDataProvider {
    Entry getEntryForIndex(int index);
}
