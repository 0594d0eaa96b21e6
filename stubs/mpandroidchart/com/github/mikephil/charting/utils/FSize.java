// Stand-in for MPAndroidChart (not served): FSize, with only the members the app calls.
package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's FSize (see README): a width and height in pixels.
 */
public class FSize {
    public float width;
    public float height;

    public FSize() {
    }

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static FSize getInstance(float width, float height) {
        return new FSize(width, height);
    }

    /**
     * Empty here, while MPAndroidChart returns the instance to an object pool.
     */
    public static void recycleInstance(FSize size) {
    }
}
