/*
 * Darkens the view outside a crop box and strokes a 2 dp white border around it; callers hand in
 * the box, in view coordinates, through setRect.
 */
package com.lorrilin.extract.frames.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the cropping screen: dims everything outside the crop box and outlines the box.
 */
public class DrawBoxView extends View {

    private final RectF rect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawBoxView(Context context) {
        this(context, null);
    }

    public DrawBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        // Copies the coordinates into the view's own RectF, so later changes to the argument do
        // not move the box; no invalidate is made here.
        this.rect.set(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A box with no width or height draws nothing, not even the shade.
        if (rect.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Top and bottom bands span the full width, while the left and right bands span only the
        // box's height, so no area is shaded twice.
        canvas.drawRect(0, 0, w, rect.top, shadePaint);
        canvas.drawRect(0, rect.bottom, w, h, shadePaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, shadePaint);
        canvas.drawRect(rect.right, rect.top, w, rect.bottom, shadePaint);
        canvas.drawRect(rect, borderPaint);
    }
}
