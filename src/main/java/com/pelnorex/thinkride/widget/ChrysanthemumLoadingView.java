/*
 * Draws a spinning loading indicator of ten white rounded bars around the view's center, each
 * fainter than the one before. onDraw posts another invalidate 100 ms later while animating is
 * true. start and stop flip that flag and are tied to window attach and detach. The view always
 * measures itself as a square of the size read in init.
 */
package com.pelnorex.thinkride.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.AppResources;

public class ChrysanthemumLoadingView extends View {
    /**
     * Replaced in init by half of size; it serves as both the x and y of the rotation center.
     */
    public int center = 52;
    public int size  ;
    public Paint paint;
    public int frameIndex = 0;
    public RectF bounds;
    public boolean animating = false;

    public ChrysanthemumLoadingView(Context context) {
        super(context);
        init();
    }

    public ChrysanthemumLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        size = getContext().getResources().getDimensionPixelOffset(AppResources.dimen.sqdp_42);
        center = size/2;
        // A thin bar centered horizontally on center and lying above it; rotating the canvas
        // around center turns it into the other spokes.
        bounds = new RectF(center - getContext().getResources().getDimensionPixelOffset(AppResources.dimen.sqdp_1_5), center - getContext().getResources().getDimensionPixelOffset(AppResources.dimen.sqdp_15),
                center + getContext().getResources().getDimensionPixelOffset(AppResources.dimen.sqdp_1_5), center - getContext().getResources().getDimensionPixelOffset(AppResources.dimen.sqdp_7));
    }

    public void start(){
        // The flag keeps repeated starts from queuing a second redraw loop.
        if (!animating){
            postInvalidateDelayed(100);
            animating = true;
        }
    }

    /**
     * Only clears the flag; the loop ends after the frame that is already posted.
     */
    public void stop(){
        animating = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offsets the whole ring by 36 degrees per frame, so the brightest bar advances one slot
        // each tick.
        canvas.rotate(36 * frameIndex, center, center);
        int r = center / 3;
        for (int i = 0; i < 10; i++) {
            // Alpha steps from 255 down to 120 across the ten bars.
            paint.setAlpha(255 - 15 * i);
            canvas.drawRoundRect(bounds, r, r , paint);
            canvas.rotate(36, center, center);
        }
        frameIndex++;
        // frameIndex runs from 0 through 10 before wrapping.
        if (frameIndex > 10) {
            frameIndex = 0;
        }
        if (animating) {
            postInvalidateDelayed(100);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and reports size for both dimensions.
        setMeasuredDimension(size, size);
    }

}
