// Stand-in for MPAndroidChart (not served): BarChartData, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;

/**
 * Stand-in for MPAndroidChart's BarData (see README): the data of a bar chart.
 */
public class BarChartData extends BarLineScatterCandleBubbleData {
}
