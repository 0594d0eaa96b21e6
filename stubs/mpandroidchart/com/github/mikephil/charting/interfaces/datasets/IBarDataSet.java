// Stand-in for MPAndroidChart (not served): IBarDataSet, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart's IBarDataSet (see README): what a bar renderer reads from a bar
 * data set.
 */
public interface IBarDataSet {
    boolean isStacked();

    int getStackSize();

    int getBarShadowColor();

    float getBarBorderWidth();

    int getHighLightAlpha();

    int getBarBorderColor();

    String[] getStackLabels();
}
