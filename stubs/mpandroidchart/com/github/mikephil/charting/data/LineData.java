// Stand-in for MPAndroidChart (not served): LineData, with only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData (see README): the lines of a line chart.
 */
public class LineData extends ChartData<LineDataSet> {

    @SuppressWarnings("unchecked")
    public LineData(List<? extends ILineDataSet> dataSets) {
        super((List<LineDataSet>) (List<?>) dataSets);
    }
}
