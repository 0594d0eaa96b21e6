// Stand-in for MPAndroidChart (not served): LineSeries, with only the members the app calls.
package unnamed;

/**
 * Stand-in for MPAndroidChart's ILineDataSet (see README): a line of a line chart.
 */
public interface LineSeries {
}
