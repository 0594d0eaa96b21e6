// Stand-in for MPAndroidChart (not served): ICandleDataSet, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

/**
 * Stand-in for MPAndroidChart's ICandleDataSet (see README): the entries to turn into pixel
 * positions.
 */
public interface ICandleDataSet {
    CandleEntry getEntryForIndex(int index);
}
