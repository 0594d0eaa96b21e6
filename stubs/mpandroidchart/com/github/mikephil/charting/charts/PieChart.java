// Stand-in for MPAndroidChart (not served): PieChart, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;

/**
 * Stand-in for MPAndroidChart's PieChart (see README); the callers read whether values are shown
 * as percentages.
 */
public class PieChart extends Chart<ChartData> {
    public boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored: this stub draws no slices or values at all.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }
}
