// Stand-in for MPAndroidChart (not served): BaseChartProvider, with only the members the app calls.
package unnamed;

/**
 * Stand-in for MPAndroidChart's ChartInterface (see README): what every chart offers to its
 * renderers. The callers use only the sub-interfaces.
 */
public interface BaseChartProvider {
}
