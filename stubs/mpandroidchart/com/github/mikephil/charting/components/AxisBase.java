// Stand-in for MPAndroidChart (not served): AxisBase, with only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's AxisBase (see README): the axis range, the computed label
 * positions (mEntries), grid/axis line settings and limit lines.
 */
public abstract class AxisBase extends ComponentBase {
    /**
     * Stays empty unless it is assigned directly, because nothing here computes label positions as
     * MPAndroidChart's axis renderer does. So by default getLongestLabel finds no label.
     */
    public float[] mEntries = new float[] {};
    public float[] mCenteredEntries = new float[] {};
    public int mEntryCount;
    public int mDecimals;
    /**
     * These stay 0 unless they are assigned directly; nothing here works them out from the data as
     * MPAndroidChart does.
     */
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public boolean centerAxisLabels;
    public int gridColor = Color.GRAY;
    public float gridLineWidth = 1f;
    public int axisLineColor = Color.GRAY;
    public float axisLineWidth = 1f;
    public DashPathEffect gridDashPathEffect;
    public DashPathEffect axisLineDashPathEffect;
    public ValueFormatter valueFormatter;
    public final List<LimitLine> limitLines = new ArrayList<>();

    /** Draws the grid lines or not. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Draws the axis line or not. */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Draws the labels or not. */
    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** Sets the label formatter. */
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Adds a limit line. */
    public void addLimitLine(LimitLine line) {
        // Only stored; the charts here never draw limit lines.
        limitLines.add(line);
    }

    /** Removes all limit lines. */
    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels && mEntryCount > 0;
    }

    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // A bare formatter that ignores mDecimals, unlike MPAndroidChart's fallback, which
            // formats to the axis's computed decimals.
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public DashPathEffect getAxisLineDashPathEffect() {
        return axisLineDashPathEffect;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** The longest label text, used to measure the label size. */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntries.length; i++) {
            String text = getValueFormatter().getAxisLabel(mEntries[i], this);
            if (text != null && longest.length() < text.length()) {
                longest = text;
            }
        }
        return longest;
    }
}
