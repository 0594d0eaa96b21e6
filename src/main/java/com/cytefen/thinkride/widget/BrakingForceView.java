/*
 * Fills its whole area with a rounded rectangle, painted by a vertical gradient from a settable
 * start colour at the top to a fixed end colour at the bottom. BrakingForceParent resizes it
 * through layout params and calls setColor on every animation step. Each size change rebuilds the
 * gradient, because the gradient's length depends on the current height.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BrakingForceView extends View {
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private int defaultColor = Color.parseColor("#FF4760");
    private int gradientEnd = Color.parseColor("#F7FF00");
    private LinearGradient gradient;
    private int currentColor = defaultColor;

    public BrakingForceView(Context context) {
        super(context);
        initPaint();
    }

    public BrakingForceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BrakingForceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corner radius is a fixed 2 px; the shader set by setColor supplies the fill.
        RectF rectF = new RectF(0f, 0f, viewWidth, viewHeight);
        canvas.drawRoundRect(rectF, 2f, 2f, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The gradient is rebuilt for the new size with the last colour set (the default colour
        // until the parent sets one).
        setColor(currentColor);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int startColor) {
        currentColor = startColor;
        // The gradient runs from y 0 to viewHeight, so before the first size change its length is
        // zero; CLAMP repeats the edge colours past its ends.
        gradient = new LinearGradient(0f, 0f, 0f, viewHeight,
                startColor, gradientEnd, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        paint.setStyle(Paint.Style.FILL);
    }
}
