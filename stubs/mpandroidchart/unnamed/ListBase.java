// Stand-in for MPAndroidChart (not served): ListBase, with only the members the app calls.
package unnamed;

import com.github.mikephil.charting.data.ChartData;

/**
 * Stand-in for MPAndroidChart's BarLineScatterCandleBubbleData (see README): the data of a chart
 * with axes.
 */
public class ListBase extends ChartData {
}
