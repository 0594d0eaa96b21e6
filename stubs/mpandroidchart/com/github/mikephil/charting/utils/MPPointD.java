// Stand-in for MPAndroidChart (not served): MPPointD, with only the members the app calls.
package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's MPPointD (see README): a point in double precision. getInstance
 * and recycleInstance keep the library's calling pattern; points are plain objects here.
 */
public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    public static void recycleInstance(MPPointD point) {
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
