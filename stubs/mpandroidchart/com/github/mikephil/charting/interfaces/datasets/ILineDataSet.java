// Stand-in for MPAndroidChart (not served): ILineDataSet, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's ILineDataSet (see README): a line of a line chart, with the
 * entries to turn into pixel positions.
 */
public interface ILineDataSet {
    Entry getEntryForIndex(int index);
}
