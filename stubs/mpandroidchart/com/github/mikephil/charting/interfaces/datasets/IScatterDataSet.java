// Stand-in for MPAndroidChart (not served): IScatterDataSet, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's IScatterDataSet (see README): the entries and the shape size of a
 * scatter data set.
 */
public interface IScatterDataSet {
    Entry getEntryForIndex(int index);

    float getScatterShapeSize();
}
