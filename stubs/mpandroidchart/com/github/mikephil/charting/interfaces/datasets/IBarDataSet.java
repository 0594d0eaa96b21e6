// Stand-in for MPAndroidChart (not served): IBarDataSet, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart's IBarDataSet (see README): what a bar renderer reads from a bar
 * data set.
 */
public interface IBarDataSet {
    boolean isStacked();

    int getMaxStacks();

    int getBarColor();

    float getBarBorderWidth();

    int getHighlightAlpha();

    int getHighlightColor();

    String[] getStackLabels();
}
