// Stand-in for MPAndroidChart (not served): LineDataSet, with only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (see README). The one-letter setters are the names the
 * callers use; each one only keeps the value for drawing.
 */
public class LineDataSet extends DataSet<Entry> implements unnamed.LineSeries {
    public boolean drawValues = true;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public boolean drawFilled;
    public boolean drawHorizontalHighlight = true;
    public boolean drawVerticalHighlight = true;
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
    public void m(boolean enabled) {
        drawValues = enabled;
    }

    /** Draws the circles at the points or not. */
    public void z(boolean enabled) {
        drawCircles = enabled;
    }

    /** Draws the circles' holes or not. */
    public void t2(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Draws the vertical highlight line or not. */
    public void u2(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    /** Draws the horizontal highlight line or not. */
    public void W1(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    /** Sets the line colour. */
    public void v1(int color) {
        this.color = color;
    }

    /** Sets the highlight colour. */
    public void Q1(int color) {
        highlightColor = color;
    }

    /** Sets the circle colour. */
    public void k2(int color) {
        circleColor = color;
    }

    /** Sets the value text size. */
    public void q(float size) {
        valueTextSize = size;
    }

    /** Fills the area below the line or not. */
    public void c1(boolean enabled) {
        drawFilled = enabled;
    }

    /** Sets where the fill ends. */
    public void v2(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    /** Fills with a drawable. */
    public void c2(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** Fills with a colour. */
    public void b2(int color) {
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
        LineDataSet copied = new LineDataSet(entries, getLabel());
        copied.color = color;
        copied.fillColor = fillColor;
        copied.drawFilled = drawFilled;
        return copied;
    }
}
