/*
 * Draws a plus-shaped marker for scatter chart points: a horizontal and a vertical line through
 * the point, each as long as the data set's shape size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CrosshairDrawer implements IShapeRenderer {

    public CrosshairDrawer() {
    }

    @Override
    public void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler mViewPortHandler, float posX, float posY, Paint renderPaint) {

        // Example: shape size 12 gives lines from posX - 6 to posX + 6 and from posY - 6 to posY +
        // 6.
        float shapeHalf = dataSet.getScatterShapeSize() / 2f;

        // Sets the passed render paint to a 1 dp stroke; the changed style and width stay on that
        // paint after the call.
        renderPaint.setStyle(Paint.Style.STROKE);
        renderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));

        c.drawLine(
                posX - shapeHalf,
                posY,
                posX + shapeHalf,
                posY,
                renderPaint);

        c.drawLine(
                posX,
                posY - shapeHalf,
                posX,
                posY + shapeHalf,
                renderPaint);
    }
}
