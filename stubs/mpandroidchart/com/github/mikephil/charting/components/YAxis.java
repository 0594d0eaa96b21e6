// Stand-in for MPAndroidChart (not served): YAxis, with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (see README): a left or right value axis.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public final AxisDependency axisDependency;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
