/*
 * Draws a gray track, then a blue arc over it whose sweep is the value's share of 270 degrees,
 * with the percentage centered inside. setValue clamps the value and redraws.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A 270-degree arc filled to a value from 0 to 100 (the racing ranking's rate), with the value in
 * the middle.
 */
public class ArcProgressView extends View {
    /**
     * Angles run clockwise from 3 o'clock, so the arc starts at the lower left and ends at the
     * lower right after 270 degrees, leaving its opening at the bottom.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp, so the ring looks equally thick at every screen density.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#FFE0E0E0"));
        // The progress paint copies the track's style, width and round caps so both arcs line up;
        // only the color differs.
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.parseColor("#FF2F80ED"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the filled part, clamped to 0..100. */
    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the stroke width so that the thick stroke and its round caps stay
        // inside the view.
        float inset = trackPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, START, SWEEP, false, trackPaint);
        // Example: a value of 40 gives a sweep of 270 * 40 / 100 = 108 degrees.
        canvas.drawArc(oval, START, SWEEP * value / 100f, false, progressPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's middle sits on the view's center.
        canvas.drawText(value + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
