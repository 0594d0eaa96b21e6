// Stand-in for MPAndroidChart (not served): LineDataProvider, with only the members the app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

/**
 * Stand-in for MPAndroidChart's LineDataProvider (see README): the chart a line renderer draws for.
 */
public interface LineDataProvider {
    ChartData getLineData();
}
