// Stand-in for MPAndroidChart (not served): BarLineScatterCandleBubbleDataSet, with only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataSet (see README): a data set with a
 * colour for its selected value.
 */
public abstract class BarLineScatterCandleBubbleDataSet<T extends Entry> extends DataSet<T> {
    public int selectionColor = Color.rgb(255, 187, 115);

    public BarLineScatterCandleBubbleDataSet(List<T> entries, String label) {
        super(entries, label);
    }

    /** Widens the x bounds to the entry. */
    public void calcMinMaxX(T e) {
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
    }

    /** Copies the label and the selection colour to the other data set. */
    public void copy(BarLineScatterCandleBubbleDataSet<T> other) {
        super.copy(other);
        other.selectionColor = selectionColor;
    }
}
