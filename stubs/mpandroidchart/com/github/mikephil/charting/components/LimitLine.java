// Stand-in for MPAndroidChart (not served): LimitLine, with only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Stand-in for MPAndroidChart's LimitLine (see README): a line drawn at a fixed axis value with an
 * optional label.
 */
public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    public float limit;
    public float lineWidth = 2f;
    public int lineColor = Color.rgb(237, 91, 91);
    public Paint.Style textStyle = Paint.Style.FILL_AND_STROKE;
    public String label = "";
    public DashPathEffect dashPathEffect;
    public LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    /** Sets the label text. */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Sets where the label sits. */
    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    /** Sets the line colour. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Sets the line width in dp (0.2 to 12). */
    public void setLineWidth(float width) {
        // Keeps the clamped width in dp, while MPAndroidChart converts it to pixels with
        // Utils.convertDpToPixel before storing it.
        lineWidth = Math.max(0.2f, Math.min(12f, width));
    }

    /** Draws the line dashed: dash length, gap length, phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Paint.Style getTextStyle() {
        return textStyle;
    }

    public String getLabel() {
        return label;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
