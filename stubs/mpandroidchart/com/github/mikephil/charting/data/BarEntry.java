// Stand-in for MPAndroidChart (not served): BarEntry, with only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarEntry (see README): a bar value, or a stack of values whose
 * positive and negative parts are summed separately.
 */
public class BarEntry extends Entry {
    public float[] yVals;
    public float positiveSum;
    public float negativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        setVals(vals);
    }

    public static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) {
            for (float v : vals) {
                s += v;
            }
        }
        return s;
    }

    public void setVals(float[] vals) {
        yVals = vals;
        positiveSum = 0f;
        negativeSum = 0f;
        if (vals != null) {
            for (float v : vals) {
                if (v <= 0f) {
                    negativeSum += Math.abs(v);
                } else {
                    positiveSum += v;
                }
            }
        }
        setY(sum(vals));
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public float getPositiveSum() {
        return positiveSum;
    }

    public float getNegativeSum() {
        return negativeSum;
    }

    @Override
    public BarEntry copy() {
        BarEntry copied = new BarEntry(getX(), getY());
        copied.setData(getData());
        if (yVals != null) {
            copied.setVals(yVals.clone());
        }
        return copied;
    }
}
