// Stand-in for MPAndroidChart (not served): BarChartData, with only the members the app calls.
package unnamed;

/**
 * Stand-in for MPAndroidChart's BarData (see README): the data of a bar chart.
 */
public class BarChartData extends ListBase {
}
