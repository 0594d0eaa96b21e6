// Stand-in for MPAndroidChart (not served): ChartInterface, with only the members the app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

/**
 * Stand-in for MPAndroidChart's ChartInterface (see README): what every chart offers to its
 * renderers. The callers use only the sub-interfaces.
 */
public interface ChartInterface {
}
