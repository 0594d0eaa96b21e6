/*
 * Custom view that, after its normal drawing, draws a path using a filled, dithered paint coloured
 * from the adas_last colour resource.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cytefen.thinkride.R;

public class RadarBehind extends View {

    public Paint paint;

    /**
     * Called from each constructor, so paint exists before the first draw.
     */
    public final void initPaint(){
        paint = new Paint();
        paint.setDither(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.adas_last));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);

    }

    public RadarBehind(Context context) {
        super(context);
        initPaint();
    }

    public RadarBehind(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RadarBehind(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int centerX = this.getWidth()/2;
        int rectY = this.getWidth();
        canvas.save();
        Path path = new Path();
        // The path starts at the top centre of the view and is closed straight away.
        path.moveTo(centerX, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
