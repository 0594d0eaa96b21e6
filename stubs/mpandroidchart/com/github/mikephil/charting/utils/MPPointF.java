// Stand-in for MPAndroidChart (not served): MPPointF, with only the members the app calls.
package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's MPPointF (see README): a float point used for offsets and label
 * anchors. getInstance and recycleInstance keep the library's calling pattern.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static MPPointF getInstance(MPPointF copy) {
        return new MPPointF(copy.x, copy.y);
    }

    /**
     * Empty here, while MPAndroidChart returns the point to an object pool.
     */
    public static void recycleInstance(MPPointF point) {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
