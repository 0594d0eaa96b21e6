/*
 * Draws a track with a framed span between two white thumbs and turns horizontal drags into new
 * span values. Callers chain the setters and then call apply(), which clamps the stored start
 * values into selectedMin and selectedMax and reports them. During a drag, each move turns its
 * pixel distance into a value change, applies the gap rules and sends the rounded span to the
 * change listener. Lifting the finger also sends the final values, and the span's pixel position,
 * to the final-value listener.
 */
package com.lorrilin.extract.frames.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.NumberRangeCallback;
import unnamed.RangeSeekbarFinalValueListener;

/**
 * Range bar of the cropping screen: two thumbs choose a span between 0 and a max value. The thumbs
 * keep at least "gap" apart; with a "fix gap" the span always has that length and the two move
 * together. Values are reported as Long. Setters only store; apply() takes them in.
 */
public class CrystalRangeSeekbar extends View {

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private float minValue = 0;
    private float maxValue = 100;
    private float minStartValue = 0;
    private float maxStartValue = 100;
    /**
     * Both are in value units, and zero turns each off. gap is the least distance allowed between
     * the thumbs; a fixGap above zero locks the span to that length.
     */
    private float gap = 0;
    private float fixGap = 0;

    private float selectedMin = 0;
    private float selectedMax = 100;

    private int pressedThumb = THUMB_NONE;
    private float lastTouchX;

    private NumberRangeCallback changeListener;
    private RangeSeekbarFinalValueListener finalValueListener;

    private final float thumbWidth;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15 dp in pixels. Each thumb is drawn just outside its end of the span.
        thumbWidth = 15 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x33FFFFFF);
        rangePaint.setColor(0xFF00BF73);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    /** The listener is told the current selection at once (the screen takes its range from it). */
    public void setOnRangeSeekbarChangeListener(NumberRangeCallback listener) {
        this.changeListener = listener;
        notifyChange();
    }

    public void setOnRangeSeekbarFinalValueListener(RangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
        // Before the first layout the width is 0; onSizeChanged posts the report later in that
        // case.
        if (getWidth() > 0) {
            post(this::notifyRangeLayout);
        }
    }

    /** Takes in the stored values: the selection is clamped to the range and its gap rules. */
    public void apply() {
        // Worked example with maxValue 60, maxStartValue 10 and gap 15: the selection starts as
        // 0..10, which is shorter than 15, so max becomes 15 and min stays 0. With fixGap 30
        // instead, max becomes 30. If maxValue were only 20, max would stop at 20 and min at 0,
        // leaving a span shorter than fixGap.
        selectedMin = clamp(minStartValue);
        selectedMax = clamp(maxStartValue);
        if (fixGap > 0) {
            selectedMax = Math.min(maxValue, selectedMin + fixGap);
            // Recomputing min from the clamped max shifts the span left when it would run past
            // maxValue, keeping its length wherever the range allows.
            selectedMin = Math.max(minValue, selectedMax - fixGap);
        } else if (selectedMax - selectedMin < gap) {
            selectedMax = Math.min(maxValue, selectedMin + gap);
            selectedMin = Math.max(minValue, selectedMax - gap);
        }
        notifyChange();
        notifyRangeLayout();
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float usableWidth() {
        // The width left for values after one thumb width is reserved at each end. It is 0 when
        // the view is narrower than two thumbs.
        return Math.max(0, getWidth() - 2 * thumbWidth);
    }

    /** x in pixels of a value, at the inner edge of its thumb. */
    private float valueToX(float value) {
        // Example: width 1000 px at density 2 gives thumbWidth 30 and usable width 940. Value 30
        // in the range 0..60 has fraction 0.5, so x is 30 + 470 = 500. An empty range maps every
        // value to the left end.
        float range = maxValue - minValue;
        float fraction = range <= 0 ? 0 : (value - minValue) / range;
        return thumbWidth + fraction * usableWidth();
    }

    private float pixelsToValue(float dx) {
        float usable = usableWidth();
        // The inverse of valueToX for a distance. With the numbers above, a drag of 47 px changes
        // the value by 47 / 940 * 60 = 3.
        return usable <= 0 ? 0 : dx / usable * (maxValue - minValue);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so that the span's position is reported after this call returns, using the new
        // width.
        post(this::notifyRangeLayout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch far from both thumbs gives up the whole gesture, so
                // no moves arrive for it.
                pressedThumb = nearestThumb(x);
                if (pressedThumb == THUMB_NONE) {
                    return false;
                }
                lastTouchX = x;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (changeListener != null) {
                    changeListener.onStartChange();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, not from the press. Movement
                // clamped away at a limit is dropped, so the thumb moves again as soon as the
                // finger turns back.
                moveThumb(pixelsToValue(x - lastTouchX));
                lastTouchX = x;
                notifyChange();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != THUMB_NONE) {
                    pressedThumb = THUMB_NONE;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    notifyChange();
                    if (finalValueListener != null) {
                        // Values are rounded half up to whole numbers, so 12.5 becomes 13.
                        finalValueListener.onFinalValue(Math.round((double) selectedMin), Math.round((double) selectedMax));
                    }
                    notifyRangeLayout();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    private int nearestThumb(float x) {
        // minX and maxX are the centres of the left and right thumbs, which sit outside the span.
        // A touch more than two thumb widths from both centres is ignored, and an equal distance
        // picks the min thumb.
        float minX = valueToX(selectedMin) - thumbWidth / 2;
        float maxX = valueToX(selectedMax) + thumbWidth / 2;
        float toMin = Math.abs(x - minX);
        float toMax = Math.abs(x - maxX);
        if (Math.min(toMin, toMax) > 2 * thumbWidth) {
            return THUMB_NONE;
        }
        return toMin <= toMax ? THUMB_MIN : THUMB_MAX;
    }

    private void moveThumb(float delta) {
        // With fixGap set, either thumb slides the whole span. Example: with maxValue 60 and
        // fixGap 30, the span 25..55 moved by 10 stops at 30..60.
        if (fixGap > 0) {
            // The whole span slides; its length stays fixGap.
            float newMin = Math.max(minValue, Math.min(maxValue - fixGap, selectedMin + delta));
            selectedMin = newMin;
            selectedMax = Math.min(maxValue, newMin + fixGap);
        } else if (pressedThumb == THUMB_MIN) {
            // Each thumb stops gap short of the other and at its own end of the range. With gap 15
            // and max at 40, for example, min cannot pass 25.
            selectedMin = Math.max(minValue, Math.min(selectedMax - gap, selectedMin + delta));
        } else if (pressedThumb == THUMB_MAX) {
            selectedMax = Math.min(maxValue, Math.max(selectedMin + gap, selectedMax + delta));
        }
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onRangeChanged(Math.round((double) selectedMin), Math.round((double) selectedMax));
        }
    }

    /** Tells where the selected span lies: its left edge and its width, in pixels. */
    private void notifyRangeLayout() {
        if (finalValueListener != null && getWidth() > 0) {
            float left = valueToX(selectedMin);
            float right = valueToX(selectedMax);
            finalValueListener.onRangeLayoutChanged(left, right - left);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        canvas.drawRect(0, 0, getWidth(), h, trackPaint);
        // The outline is inset by half its stroke width so the stroke stays inside the view at the
        // top and bottom.
        float half = rangePaint.getStrokeWidth() / 2;
        canvas.drawRect(left, half, right, h - half, rangePaint);
        // valueToX leaves thumbWidth free at each end, so thumbs at the range limits still fit
        // inside the view.
        canvas.drawRect(left - thumbWidth, 0, left, h, thumbPaint);
        canvas.drawRect(right, 0, right + thumbWidth, h, thumbPaint);
    }
}
