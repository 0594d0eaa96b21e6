// Stand-in for MPAndroidChart (not served): CandleDataProvider, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.data.CandleEntry;

/**
 * Stand-in for MPAndroidChart's candle data set interface (see README): the entries to turn into
 * pixel positions.
 */
public interface CandleDataProvider {
    CandleEntry getEntryForIndex(int index);
}
