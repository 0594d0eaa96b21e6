package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Maps chart values to pixels through the value matrix, then the viewport touch matrix, then the
 * offset matrix. Buffers are reused, so each build call overwrites the array it returned last
 * time.
 */
public class MatrixTransformer {
    public Matrix valueMatrix = new Matrix();
    public Matrix offsetMatrix = new Matrix();
    public float[] scatterBuffer = new float[1];
    public float[] lineBuffer = new float[1];
    public float[] barBuffer = new float[1];
    public float[] candleBuffer = new float[1];
    public Matrix touchMatrix = new Matrix();
    public float[] pixelBuffer = new float[2];
    public Matrix pixelMatrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();
    public ViewPortHandler viewPortHandler;

    public MatrixTransformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Holds x,y pairs for entries i through i2 inclusive; i=3, i2=7 gives 5 points, 10 floats. Y
     * is scaled by f. A missing entry becomes (0,0) before mapping. The buffer is reallocated only
     * when its size changes.
     */
    public float[] buildLineBuffer(LineDataProvider lineDataProvider, float f, int i, int i2) {
        int i3 = ((i2 - i) + 1) * 2;
        if (this.lineBuffer.length != i3) {
            this.lineBuffer = new float[i3];
        }
        float[] fArr = this.lineBuffer;
        for (int i4 = 0; i4 < i3; i4 += 2) {
            Entry entry = lineDataProvider.getEntryForIndex((i4 / 2) + i);
            if (entry != null) {
                fArr[i4] = entry.getX();
                fArr[i4 + 1] = entry.getY() * f;
            } else {
                fArr[i4] = 0.0f;
                fArr[i4 + 1] = 0.0f;
            }
        }
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public float[] buildCandleBuffer(CandleDataProvider candleDataProvider, float f, float f2, int i, int i2) {
        // The point count is (int)((i2-i)*f + 1), so f limits how many entries are included; i=0,
        // i2=10, f=0.5 gives 6 points, 12 floats. f2 scales y.
        int i3 = ((int) (((i2 - i) * f) + 1.0f)) * 2;
        if (this.candleBuffer.length != i3) {
            this.candleBuffer = new float[i3];
        }
        float[] fArr = this.candleBuffer;
        int i4 = 0;
        while (i4 < i3) {
            CandleEntry entry = candleDataProvider.getEntryForIndex((i4 / 2) + i);
            if (entry != null) {
                fArr[i4] = entry.getX();
                fArr[i4 + 1] = entry.n() * f2;
            } else {
                fArr[i4] = 0.0f;
                fArr[i4 + 1] = 0.0f;
            }
            i4 += 2;
        }
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public float[] buildBarBuffer(BarDataProvider barDataProvider, float f, float f2, int i, int i2) {
        // Truncates before adding 1: i=0, i2=10, f=0.55 gives (int)5.5+1 = 6 points. f2 scales y.
        int i3 = (((int) ((i2 - i) * f)) + 1) * 2;
        if (this.barBuffer.length != i3) {
            this.barBuffer = new float[i3];
        }
        float[] fArr = this.barBuffer;
        for (int i4 = 0; i4 < i3; i4 += 2) {
            Entry entry = barDataProvider.getEntryForIndex((i4 / 2) + i);
            if (entry != null) {
                fArr[i4] = entry.getX();
                fArr[i4 + 1] = entry.getY() * f2;
            } else {
                fArr[i4] = 0.0f;
                fArr[i4 + 1] = 0.0f;
            }
        }
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public float[] buildScatterBuffer(IScatterDataSet iScatterDataSet, float f, float f2, int i, int i2) {
        // Same count as the candle buffer; f2 scales y.
        int i3 = ((int) (((i2 - i) * f) + 1.0f)) * 2;
        if (this.scatterBuffer.length != i3) {
            this.scatterBuffer = new float[i3];
        }
        float[] fArr = this.scatterBuffer;
        for (int i4 = 0; i4 < i3; i4 += 2) {
            Entry entry = iScatterDataSet.getEntryForIndex((i4 / 2) + i);
            if (entry != null) {
                fArr[i4] = entry.getX();
                fArr[i4 + 1] = entry.getY() * f2;
            } else {
                fArr[i4] = 0.0f;
                fArr[i4 + 1] = 0.0f;
            }
        }
        getPixelMatrix().mapPoints(fArr);
        return fArr;
    }

    public Matrix getOffsetMatrix() {
        return this.offsetMatrix;
    }

    /**
     * Shares pixelBuffer with getValuesForPixelInto, so the two must not run at the same time.
     */
    public MPPointD getPixelForValues(float f, float f2) {
        float[] fArr = this.pixelBuffer;
        fArr[0] = f;
        fArr[1] = f2;
        mapPointsToPixels(fArr);
        float[] fArr2 = this.pixelBuffer;
        return MPPointD.getInstance(fArr2[0], fArr2[1]);
    }

    public Matrix getInverseMatrix() {
        // Rebuilt on every call. If the matrix cannot be inverted, Matrix.invert leaves
        // inverseMatrix unchanged.
        getPixelMatrix().invert(this.inverseMatrix);
        return this.inverseMatrix;
    }

    public Matrix getValueMatrix() {
        return this.valueMatrix;
    }

    public Matrix getPixelMatrix() {
        // postConcat applies each matrix after the previous one: value, then touch, then offset.
        // The result reflects the current touch state.
        this.pixelMatrix.set(this.valueMatrix);
        this.pixelMatrix.postConcat(this.viewPortHandler.touchMatrix);
        this.pixelMatrix.postConcat(this.offsetMatrix);
        return this.pixelMatrix;
    }

    public MPPointD getValuesForPixel(float f, float f2) {
        MPPointD pixelForValues = MPPointD.getInstance(0.0d, 0.0d);
        getValuesForPixelInto(f, f2, pixelForValues);
        return pixelForValues;
    }

    public void getValuesForPixelInto(float f, float f2, MPPointD mPPointD) {
        float[] fArr = this.pixelBuffer;
        fArr[0] = f;
        fArr[1] = f2;
        invertPoints(fArr);
        float[] fArr2 = this.pixelBuffer;
        mPPointD.x = fArr2[0];
        mPPointD.y = fArr2[1];
    }

    public void transformPath(Path path) {
        path.transform(this.valueMatrix);
        path.transform(this.viewPortHandler.getTouchMatrix());
        path.transform(this.offsetMatrix);
    }

    public void transformPaths(List<Path> list) {
        for (int i = 0; i < list.size(); i++) {
            transformPath(list.get(i));
        }
    }

    /**
     * Undoes the mapping in reverse order: offset, touch, value. touchMatrix is only scratch here;
     * the reset makes a non-invertible offset matrix act as identity.
     */
    public void invertPoints(float[] fArr) {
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
        this.valueMatrix.mapPoints(fArr);
        this.viewPortHandler.getTouchMatrix().mapPoints(fArr);
        this.offsetMatrix.mapPoints(fArr);
    }

    /**
     * z true flips the y axis around the top offset. Otherwise the origin moves to the content's
     * bottom-left: chart height 800 with offsetBottom 50 gives y 750.
     */
    public void prepareOffsetMatrix(boolean z) {
        this.offsetMatrix.reset();
        if (!z) {
            this.offsetMatrix.postTranslate(this.viewPortHandler.offsetLeft(), this.viewPortHandler.getChartHeight() - this.viewPortHandler.offsetBottom());
            return;
        }
        this.offsetMatrix.setTranslate(this.viewPortHandler.offsetLeft(), -this.viewPortHandler.offsetTop());
        this.offsetMatrix.postScale(1.0f, -1.0f);
    }

    public void prepareValuePixelMatrix(float f, float f2, float f3, float f4) {
        // A content width of 500 over an x range of 10 gives 50 px per unit. A zero range gives
        // infinity, which is clamped to 0 so every point collapses instead of going infinite.
        float scaleX = this.viewPortHandler.contentWidth() / f2;
        float scaleY = this.viewPortHandler.contentHeight() / f3;
        if (Float.isInfinite(scaleX)) {
            scaleX = 0.0f;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0.0f;
        }
        this.valueMatrix.reset();
        this.valueMatrix.postTranslate(-f, -f4);
        // Y is negated because screen y grows downward.
        this.valueMatrix.postScale(scaleX, -scaleY);
    }

    public void transformRectY(RectF rectF, float f) {
        // Only the vertical edges are scaled before mapping.
        rectF.top *= f;
        rectF.bottom *= f;
        this.valueMatrix.mapRect(rectF);
        this.viewPortHandler.getTouchMatrix().mapRect(rectF);
        this.offsetMatrix.mapRect(rectF);
    }

    public void transformRectX(RectF rectF, float f) {
        // Only the horizontal edges are scaled before mapping.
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
        // The combined matrix is built once and reused for the whole list.
        Matrix pixelMatrix = getPixelMatrix();
        for (int i = 0; i < list.size(); i++) {
            pixelMatrix.mapRect(list.get(i));
        }
    }
}
