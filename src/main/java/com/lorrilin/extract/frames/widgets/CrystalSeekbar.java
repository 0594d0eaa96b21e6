/*
 * Draws a read-only position marker: a translucent bar over the whole view, with a thin white
 * thumb placed by the value's share of the min–max range. Callers chain the setters and then call
 * apply, which is the only step that changes the drawn value; touch is not handled.
 */
package com.lorrilin.extract.frames.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress line of the cropping screen: a thumb on a track between a min and a max value. Setters
 * only store; apply() clamps the value into the range and redraws.
 */
public class CrystalSeekbar extends View {

    private float minValue = 0;
    private float maxValue = 100;
    private float minStartValue = 0;
    private float value = 0;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density-independent pixels, fixed at construction; onDraw keeps this width free at the
     * right so a thumb at maxValue still ends at the view's edge.
     */
    private final float thumbWidth;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = 3 * density;
        trackPaint.setColor(0x33FFFFFF);
        thumbPaint.setColor(Color.WHITE);
    }

    public CrystalSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public void apply() {
        // For example, min 0, max 100 and start 150 give 100; with min above max, the result is
        // always min.
        value = Math.max(minValue, Math.min(maxValue, minStartValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float usable = getWidth() - thumbWidth;
        float range = maxValue - minValue;
        // An empty or inverted range puts the thumb at the left instead of dividing by zero; width
        // 303 px at density 1 leaves 300 usable, so value 50 of 0..100 puts the thumb at x = 150.
        float fraction = range <= 0 ? 0 : (value - minValue) / range;
        float x = fraction * usable;
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(x, 0, x + thumbWidth, getHeight(), thumbPaint);
    }
}
