// Stand-in for MPAndroidChart (not served): BarLineChartBase, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase (see README): a chart with x and y axes. It
 * draws each data set as a line across the content area, scaled to the data's bounds.
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    public final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    public final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    public final Paint gridBackgroundPaint = new Paint();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean drawGridBackground;
    public boolean drawBorders;
    public boolean dragEnabled = true;
    public boolean scaleXEnabled = true;
    public boolean scaleYEnabled = true;
    public boolean pinchZoom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    {
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundPaint.setColor(color);
    }

    /**
     * Only stored; onDraw here draws no border, unlike MPAndroidChart.
     */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Only stored: this stub handles no touch, so dragging and zooming never happen, unlike
     * MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = viewPortHandler.contentLeft(), top = viewPortHandler.contentTop();
        float width = viewPortHandler.contentWidth(), height = viewPortHandler.contentHeight();
        if (drawGridBackground) {
            canvas.drawRect(viewPortHandler.getContentRect(), gridBackgroundPaint);
        }
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        for (Object o : data.getDataSets()) {
            DataSet<?> set = (DataSet<?>) o;
            // Each set is scaled to its own x and y bounds, not to the shared axis range that
            // MPAndroidChart uses. So sets with y values 0..10 and 0..1000 both reach the top of
            // the content area.
            float xRange = set.getXMax() - set.getXMin();
            float yRange = set.getYMax() - set.getYMin();
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (xRange == 0f ? 0f : (e.getX() - set.getXMin()) / xRange * width);
                float y = top + height - (yRange == 0f ? 0f : (e.getY() - set.getYMin()) / yRange * height);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Any other kind of set is drawn as a black line too, where MPAndroidChart draws bars
            // or other shapes.
            linePaint.setColor(set instanceof LineDataSet ? ((LineDataSet) set).getColor() : Color.BLACK);
            canvas.drawPath(path, linePaint);
        }
    }
}
