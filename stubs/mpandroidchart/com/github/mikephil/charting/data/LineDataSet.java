// Stand-in for MPAndroidChart (not served): LineDataSet, with only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (see README). Each setter only keeps the value for
 * drawing.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public boolean drawValues = true;
    public boolean drawIcons = true;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public boolean drawFilled;
    public boolean drawHorizontalHighlight = true;
    public int color = Color.rgb(140, 234, 255);
    public int highlightColor = Color.rgb(255, 187, 115);
    public int circleColor = Color.rgb(140, 234, 255);
    public int fillColor = Color.rgb(140, 234, 255);
    public float valueTextSize = 17f;
    public Drawable fillDrawable;
    public IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Draws the values as text or not. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Draws the entries' icons or not. */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    /** Draws the circles' holes or not. */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Draws the circles at the points or not. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** Draws the horizontal highlight line or not. */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    /** Sets the line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Sets the highlight colour. */
    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /** Sets the circle colour. */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Sets the value text size. */
    public void setValueTextSize(float size) {
        // Keeps the size as given, while MPAndroidChart converts it from dp to pixels.
        valueTextSize = size;
    }

    /** Fills the area below the line or not. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    /** Sets where the fill ends. */
    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    /** Fills with a drawable. */
    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** Fills with a colour. */
    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    public int getColor() {
        return color;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public DataSet<Entry> copy() {
        List<Entry> entries = new ArrayList<>();
        for (Entry e : mEntries) {
            entries.add(e.copy());
        }
        // Only the line colour, fill colour and fill flag carry over, while MPAndroidChart's copy
        // also carries the circle, highlight, fill and drawing settings.
        LineDataSet copied = new LineDataSet(entries, getLabel());
        copied.color = color;
        copied.fillColor = fillColor;
        copied.drawFilled = drawFilled;
        return copied;
    }
}
