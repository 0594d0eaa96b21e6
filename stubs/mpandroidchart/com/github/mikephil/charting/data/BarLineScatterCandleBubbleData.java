// Stand-in for MPAndroidChart (not served): BarLineScatterCandleBubbleData, with only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarLineScatterCandleBubbleData (see README): the data of a chart
 * with axes.
 */
public class BarLineScatterCandleBubbleData extends ChartData {
}
