// Stand-in for MPAndroidChart (not served): LineChart, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/**
 * Stand-in for MPAndroidChart's LineChart (see README).
 */
public class LineChart extends BarLineChartBase<ChartData> implements LineDataProvider {
    /**
     * Returns ChartData rather than MPAndroidChart's LineData, because this chart is typed on
     * ChartData.
     */
    @Override
    public ChartData getLineData() {
        return getData();
    }

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
