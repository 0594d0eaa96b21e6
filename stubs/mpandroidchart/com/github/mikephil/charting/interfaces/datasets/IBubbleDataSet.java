// Stand-in for MPAndroidChart (not served): IBubbleDataSet, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's IBubbleDataSet (see README): the entries to turn into pixel
 * positions.
 */
public interface IBubbleDataSet {
    Entry getEntryForIndex(int index);
}
