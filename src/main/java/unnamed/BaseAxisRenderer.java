package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of the axis renderers (MPAndroidChart's AxisRenderer, whose library is stood in for under
 * stubs/mpandroidchart): the paints, the value-to-pixel transformer and the computation of the
 * label positions for a value range.
 */
public abstract class BaseAxisRenderer {
    /** Number of labels placed over the range. */
    public static final int LABEL_COUNT = 6;

    public ViewPortHandler viewPortHandler;
    public MatrixTransformer transformer;
    public AxisBase axisBase;
    public Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint gridPaint = new Paint();
    public Paint axisLinePaint = new Paint();
    public Paint limitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseAxisRenderer(ViewPortHandler viewPortHandler, MatrixTransformer transformer, AxisBase axisBase) {
        this.viewPortHandler = viewPortHandler;
        this.transformer = transformer;
        this.axisBase = axisBase;
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        axisLinePaint.setColor(Color.BLACK);
        axisLinePaint.setStrokeWidth(1f);
        axisLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Computes the label positions for the range shown. */
    public void computeAxis(float min, float max, boolean inverted) {
        computeAxisMinMax(min, max);
    }

    /** Places LABEL_COUNT evenly spaced label positions from min to max. */
    public void computeAxisMinMax(float min, float max) {
        axisBase.mAxisMinimum = min;
        axisBase.mAxisMaximum = max;
        axisBase.mAxisRange = Math.abs(max - min);
        float range = max - min;
        int count = range == 0f || Float.isNaN(range) || Float.isInfinite(range) ? 1 : LABEL_COUNT;
        float interval = count > 1 ? range / (count - 1) : 0f;
        axisBase.mEntryCount = count;
        axisBase.mEntries = new float[count];
        axisBase.mCenteredEntries = new float[count];
        for (int i = 0; i < count; i++) {
            axisBase.mEntries[i] = min + interval * i;
            axisBase.mCenteredEntries[i] = axisBase.mEntries[i] + interval / 2f;
        }
    }

    public abstract void renderAxisLabels(Canvas canvas);

    public abstract void renderGridLines(Canvas canvas);

    public abstract void renderAxisLine(Canvas canvas);

    public abstract void renderLimitLines(Canvas canvas);
}
