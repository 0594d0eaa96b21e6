// Stand-in for MPAndroidChart (not served): ChartData, with only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's ChartData (see README): the data sets a chart shows, with the
 * overall y bounds.
 */
public class ChartData<T extends DataSet<? extends Entry>> {
    public List<T> dataSets;
    public float yMax = -Float.MAX_VALUE;
    public float yMin = Float.MAX_VALUE;

    public ChartData() {
        dataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets == null ? 0 : dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        if (dataSets == null || index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Recomputes the bounds after a data set changed. */
    public void notifyDataChanged() {
        // Only the y bounds are recomputed here, while MPAndroidChart also recomputes the x bounds
        // and the per-axis bounds.
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        if (dataSets == null) {
            return;
        }
        for (T set : dataSets) {
            yMax = Math.max(yMax, set.getYMax());
            yMin = Math.min(yMin, set.getYMin());
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
