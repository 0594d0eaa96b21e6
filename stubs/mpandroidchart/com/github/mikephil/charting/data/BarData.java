// Stand-in for MPAndroidChart (not served): BarData, with only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarData (see README): the data of a bar chart.
 */
public class BarData extends BarLineScatterCandleBubbleData {
}
