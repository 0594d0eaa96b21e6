// Stand-in for MPAndroidChart (not served): LineChartProvider, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.data.ChartData;

/**
 * Stand-in for MPAndroidChart's LineDataProvider (see README): the chart a line renderer draws for.
 */
public interface LineChartProvider {
    ChartData getLineData();
}
