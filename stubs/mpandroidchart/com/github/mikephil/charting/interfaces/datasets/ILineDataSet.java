// Stand-in for MPAndroidChart (not served): ILineDataSet, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart's ILineDataSet (see README): a line of a line chart.
 */
public interface ILineDataSet {
}
