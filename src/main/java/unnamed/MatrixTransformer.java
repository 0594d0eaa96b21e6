/*
 * Converts chart values to screen pixels and back in three stages applied in order. valueMatrix
 * shifts and scales values to the content size, the viewport's touch matrix applies zoom and pan,
 * and offsetMatrix moves the result into the content area. prepareValuePixelMatrix and
 * prepareOffsetMatrix set the first and last stage; getPixelMatrix combines all three on each
 * call, so it reflects the current touch state. The build methods fill one reusable buffer per
 * chart type from data-set entries and map it in place, so the next call of the same method
 * overwrites the returned array.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class MatrixTransformer {
    /**
     * Identity until prepareValuePixelMatrix sets it.
     */
    public Matrix valueMatrix = new Matrix();
    public Matrix offsetMatrix = new Matrix();
    /**
     * The four build buffers start with one float and are replaced whenever a build needs a
     * different length.
     */
    public float[] scatterBuffer = new float[1];
    public float[] bubbleBuffer = new float[1];
    public float[] lineBuffer = new float[1];
    public float[] candleBuffer = new float[1];
    /**
     * Scratch matrix that invertPoints overwrites with each inverse in turn; it is separate from
     * viewPortHandler.touchMatrix.
     */
    public Matrix touchMatrix = new Matrix();
    /**
     * Two-float scratch shared by getPixelForValues and getValuesForPixelInto, so a result must be
     * read before the next conversion.
     */
    public float[] pixelBuffer = new float[2];
    /**
     * Rebuilt from the three stages on every getPixelMatrix call.
     */
    public Matrix pixelMatrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();
    public ViewPortHandler viewPortHandler;

    public MatrixTransformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Holds x,y pairs for entries min through max inclusive; min=3, max=7 gives 5 points, 10
     * floats. Y is scaled by phaseY. A missing entry becomes (0,0) before mapping. The buffer is
     * reallocated only when its size changes.
     */
    public float[] buildBubbleBuffer(IBubbleDataSet bubbleDataSet, float phaseY, int min, int max) {
        int count = ((max - min) + 1) * 2;
        if (this.bubbleBuffer.length != count) {
            this.bubbleBuffer = new float[count];
        }
        float[] fArr = this.bubbleBuffer;
        for (int j = 0; j < count; j += 2) {
            // j steps by 2, so (j / 2) + min visits each entry index from min to max once.
            Entry entry = bubbleDataSet.getEntryForIndex((j / 2) + min);
            if (entry != null) {
                fArr[j] = entry.getX();
                fArr[j + 1] = entry.getY() * phaseY;
            } else {
                fArr[j] = 0.0f;
                fArr[j + 1] = 0.0f;
            }
        }
        // Mapping runs after all pairs are filled, so placeholder (0,0) pairs are mapped to pixels
        // like real entries.
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public float[] buildCandleBuffer(ICandleDataSet candleDataSet, float phaseX, float phaseY, int from, int to) {
        // The point count is (int)((to-from)*phaseX + 1), so phaseX limits how many entries are
        // included; from=0, to=10, phaseX=0.5 gives 6 points, 12 floats. phaseY scales y.
        int count = ((int) (((to - from) * phaseX) + 1.0f)) * 2;
        if (this.candleBuffer.length != count) {
            this.candleBuffer = new float[count];
        }
        float[] fArr = this.candleBuffer;
        int j = 0;
        while (j < count) {
            CandleEntry entry = candleDataSet.getEntryForIndex((j / 2) + from);
            if (entry != null) {
                fArr[j] = entry.getX();
                // The candle's high, not its open or close, gives the y value.
                fArr[j + 1] = entry.getHigh() * phaseY;
            } else {
                fArr[j] = 0.0f;
                fArr[j + 1] = 0.0f;
            }
            j += 2;
        }
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public float[] buildLineBuffer(ILineDataSet lineDataSet, float phaseX, float phaseY, int from, int to) {
        // Truncates before adding 1: from=0, to=10, phaseX=0.55 gives (int)5.5+1 = 6 points.
        // phaseY scales y.
        int count = (((int) ((to - from) * phaseX)) + 1) * 2;
        if (this.lineBuffer.length != count) {
            this.lineBuffer = new float[count];
        }
        float[] fArr = this.lineBuffer;
        for (int j = 0; j < count; j += 2) {
            Entry entry = lineDataSet.getEntryForIndex((j / 2) + from);
            if (entry != null) {
                fArr[j] = entry.getX();
                fArr[j + 1] = entry.getY() * phaseY;
            } else {
                fArr[j] = 0.0f;
                fArr[j + 1] = 0.0f;
            }
        }
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public float[] buildScatterBuffer(IScatterDataSet iScatterDataSet, float phaseX, float phaseY, int from, int to) {
        // Same count as the candle buffer; phaseY scales y.
        int count = ((int) (((to - from) * phaseX) + 1.0f)) * 2;
        if (this.scatterBuffer.length != count) {
            this.scatterBuffer = new float[count];
        }
        float[] fArr = this.scatterBuffer;
        for (int j = 0; j < count; j += 2) {
            Entry entry = iScatterDataSet.getEntryForIndex((j / 2) + from);
            if (entry != null) {
                fArr[j] = entry.getX();
                fArr[j + 1] = entry.getY() * phaseY;
            } else {
                fArr[j] = 0.0f;
                fArr[j + 1] = 0.0f;
            }
        }
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public Matrix getOffsetMatrix() {
        return this.offsetMatrix;
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] fArr = this.pixelBuffer;
        fArr[0] = x;
        fArr[1] = y;
        mapPointsToPixels(fArr);
        float[] fArr2 = this.pixelBuffer;
        // Both coordinates are read from pixelBuffer before a point is returned from
        // MPPointD.getInstance.
        return MPPointD.getInstance(fArr2[0], fArr2[1]);
    }

    public Matrix getInverseMatrix() {
        // Recomputed on each call; if the pixel matrix cannot be inverted, invert returns false
        // and leaves inverseMatrix as it was.
        getPixelMatrix().invert(this.inverseMatrix);
        return this.inverseMatrix;
    }

    public Matrix getValueMatrix() {
        return this.valueMatrix;
    }

    public Matrix getPixelMatrix() {
        // set copies the value stage, and each postConcat applies after what is already there, so
        // points go through value, then touch, then offset.
        this.pixelMatrix.set(this.valueMatrix);
        this.pixelMatrix.postConcat(this.viewPortHandler.touchMatrix);
        this.pixelMatrix.postConcat(this.offsetMatrix);
        return this.pixelMatrix;
    }

    public MPPointD getValuesForPixel(float x, float y) {
        MPPointD pixelForValues = MPPointD.getInstance(0.0d, 0.0d);
        // Takes a new point from MPPointD.getInstance; getValuesForPixelInto fills a caller's
        // point instead.
        getValuesForPixelInto(x, y, pixelForValues);
        return pixelForValues;
    }

    public void getValuesForPixelInto(float x, float y, MPPointD outputPoint) {
        float[] fArr = this.pixelBuffer;
        fArr[0] = x;
        fArr[1] = y;
        invertPoints(fArr);
        float[] fArr2 = this.pixelBuffer;
        outputPoint.x = fArr2[0];
        outputPoint.y = fArr2[1];
    }

    public void transformPath(Path path) {
        // Applies the stages one by one in the getPixelMatrix order, changing the path in place.
        path.transform(this.valueMatrix);
        path.transform(this.viewPortHandler.getTouchMatrix());
        path.transform(this.offsetMatrix);
    }

    public void transformPaths(List<Path> list) {
        for (int i = 0; i < list.size(); i++) {
            transformPath(list.get(i));
        }
    }

    public void invertPoints(float[] fArr) {
        // Undoes the stages in reverse order (offset, then touch, then value), reusing one scratch
        // matrix for each inverse; reset gives the first invert an identity start.
        Matrix matrix = this.touchMatrix;
        matrix.reset();
        this.offsetMatrix.invert(matrix);
        matrix.mapPoints(fArr);
        this.viewPortHandler.getTouchMatrix().invert(matrix);
        matrix.mapPoints(fArr);
        this.valueMatrix.invert(matrix);
        matrix.mapPoints(fArr);
    }

    public void mapPointsToPixels(float[] fArr) {
        // Same forward order as getPixelMatrix, applied stage by stage without building the
        // combined matrix.
        this.valueMatrix.mapPoints(fArr);
        this.viewPortHandler.getTouchMatrix().mapPoints(fArr);
        this.offsetMatrix.mapPoints(fArr);
    }

    /**
     * inverted true flips the y axis around the top offset. Otherwise the origin moves to the
     * content's bottom-left: chart height 800 with offsetBottom 50 gives y 750.
     */
    public void prepareOffsetMatrix(boolean inverted) {
        this.offsetMatrix.reset();
        if (!inverted) {
            this.offsetMatrix.postTranslate(this.viewPortHandler.offsetLeft(), this.viewPortHandler.getChartHeight() - this.viewPortHandler.offsetBottom());
            return;
        }
        this.offsetMatrix.setTranslate(this.viewPortHandler.offsetLeft(), -this.viewPortHandler.offsetTop());
        // This gives y' = offsetTop - y; with offsetTop 40, a y of -300 after the value and touch
        // stages lands at 340.
        this.offsetMatrix.postScale(1.0f, -1.0f);
    }

    public void prepareValuePixelMatrix(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // Pixels per value unit: content width 600 over deltaX 12 gives 50.
        float scaleX = this.viewPortHandler.contentWidth() / deltaX;
        float scaleY = this.viewPortHandler.contentHeight() / deltaY;
        // A zero delta with a nonzero content size gives infinity; it becomes 0 so the matrix
        // stays finite, which collapses that axis to one coordinate.
        if (Float.isInfinite(scaleX)) {
            scaleX = 0.0f;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0.0f;
        }
        this.valueMatrix.reset();
        // Shifts the chart minimum to the origin before scaling: with xChartMin 10 and scaleX 50,
        // x 12 maps to 100. y is negated because screen y grows downward, and the offset stage
        // moves it back into the content area.
        this.valueMatrix.postTranslate(-xChartMin, -yChartMin);
        this.valueMatrix.postScale(scaleX, -scaleY);
    }

    public void transformRectY(RectF rectF, float f) {
        // Only top and bottom are scaled by f before mapping; f 0.5 turns top 8 into 4.
        rectF.top *= f;
        rectF.bottom *= f;
        this.valueMatrix.mapRect(rectF);
        this.viewPortHandler.getTouchMatrix().mapRect(rectF);
        this.offsetMatrix.mapRect(rectF);
    }

    public void transformRectX(RectF rectF, float f) {
        // Here left and right are scaled by f instead.
        rectF.left *= f;
        rectF.right *= f;
        this.valueMatrix.mapRect(rectF);
        this.viewPortHandler.getTouchMatrix().mapRect(rectF);
        this.offsetMatrix.mapRect(rectF);
    }

    public void transformRect(RectF rectF) {
        this.valueMatrix.mapRect(rectF);
        this.viewPortHandler.getTouchMatrix().mapRect(rectF);
        this.offsetMatrix.mapRect(rectF);
    }

    public void transformRectAll(RectF rectF) {
        this.valueMatrix.mapRect(rectF);
        this.viewPortHandler.getTouchMatrix().mapRect(rectF);
        this.offsetMatrix.mapRect(rectF);
    }

    public void transformRectXScaled(RectF rectF, float f) {
        rectF.left *= f;
        rectF.right *= f;
        this.valueMatrix.mapRect(rectF);
        this.viewPortHandler.getTouchMatrix().mapRect(rectF);
        this.offsetMatrix.mapRect(rectF);
    }

    public void transformRects(List<RectF> list) {
        // The combined matrix is built once for the whole list, so each rect is mapped in a single
        // step.
        Matrix pixelMatrix = getPixelMatrix();
        for (int i = 0; i < list.size(); i++) {
            pixelMatrix.mapRect(list.get(i));
        }
    }
}
