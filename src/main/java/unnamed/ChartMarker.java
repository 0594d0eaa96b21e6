/*
 * Draws one drawable as a chart highlight marker at the touched point plus an offset, pushed back
 * inside the chart's edges. draw gets the adjusted offset from getOffsetForDrawingAtPoint, sizes
 * the drawable from size or, for a zero dimension, its intrinsic size, then draws on a translated
 * canvas and restores both canvas and bounds. The chart is held weakly; with none set, only the
 * left and top edges are enforced.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class ChartMarker implements IMarker {

    public WeakReference<Chart> chartRef;
    public Drawable drawable;
    public MPPointF offset = new MPPointF();
    /**
     * Reused result of getOffsetForDrawingAtPoint; each call overwrites and returns this same
     * object.
     */
    public MPPointF offsetDrawing = new MPPointF();
    public FSize size = new FSize();
    /**
     * Scratch copy of the drawable's own bounds, put back after each draw.
     */
    public Rect bounds = new Rect();
    public Context mContext;

    public ChartMarker(Context context, int drawableId) {
        mContext = context;
        drawable = context.getResources().getDrawable(drawableId, null);
    }

    public Chart getChart() {
        return chartRef == null ? null : chartRef.get();
    }

    public FSize getSize() {
        return size;
    }

    /**
     * The marker shows no entry-specific content, so a new highlight needs no refresh.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    }

    public void setChart(Chart chart) {
        chartRef = new WeakReference<Chart>(chart);
    }

    public void setOffsetXY(float offsetX, float offsetY) {
        offset.x = offsetX;
        offset.y = offsetY;
    }

    @Override
    public void draw(Canvas canvas, float x, float y) {
        if (drawable == null) {
            return;
        }
        MPPointF offset = getOffsetForDrawingAtPoint(x, y);

        float width = size.width;
        float height = size.height;
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }

        // The original bounds are saved so the temporary size set below does not stick; width and
        // height are truncated to int.
        drawable.copyBounds(bounds);
        drawable.setBounds(bounds.left, bounds.top, bounds.left + (int) width, bounds.top + (int) height);

        // Restoring to saveId keeps the translation from affecting later chart drawing.
        int saveId = canvas.save();
        // translate to the correct position and draw
        canvas.translate(x + offset.x, y + offset.y);
        drawable.draw(canvas);
        canvas.restoreToCount(saveId);
        drawable.setBounds(bounds);
    }

    /**
     * Null becomes a zero offset, so draw and getOffsetForDrawingAtPoint never dereference null.
     */
    public void setOffset(MPPointF offset) {
        this.offset = offset;
        if (this.offset == null) {
            this.offset = new MPPointF();
        }
    }

    public void setSize(FSize size) {
        this.size = size;
        if (this.size == null) {
            this.size = new FSize();
        }
    }

    @Override
    public MPPointF getOffset() {
        return offset;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        MPPointF offset = getOffset();
        offsetDrawing.x = offset.x;
        offsetDrawing.y = offset.y;

        View chart = getChart();

        float width = size.width;
        float height = size.height;

        if (width == 0) {
            width = drawable != null ? drawable.getIntrinsicWidth() : 0;
        }
        if (height == 0) {
            height = drawable != null ? drawable.getIntrinsicHeight() : 0;
        }

        // keep the marker inside the chart horizontally
        if (posX + offsetDrawing.x < 0) {
            // The left edge wins, because once it clamps the right-edge check is skipped. For
            // example, posX 10 with offset -50 gives -40, so the offset becomes -10 and the marker
            // starts at 0.
            offsetDrawing.x = -posX;
        } else if (chart != null && posX + width + offsetDrawing.x > chart.getWidth()) {
            // For example, with chart width 320, posX 300, width 100 and offset -50, the sum 350
            // exceeds 320, so the offset becomes -80 and the marker spans 220 to 320.
            offsetDrawing.x = chart.getWidth() - posX - width;
        }

        // keep the marker inside the chart vertically
        if (posY + offsetDrawing.y < 0) {
            offsetDrawing.y = -posY;
        } else if (chart != null && posY + height + offsetDrawing.y > chart.getHeight()) {
            offsetDrawing.y = chart.getHeight() - posY - height;
        }

        return offsetDrawing;
    }
}
