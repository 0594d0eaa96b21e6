// Stand-in for MPAndroidChart (not served): CandleEntry, with only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's CandleEntry (see README): high, low, open and close at x.
 */
public class CandleEntry extends Entry {
    public float shadowHigh;
    public float shadowLow;
    public float open;
    public float close;

    public CandleEntry(float x, float shadowHigh, float shadowLow, float open, float close) {
        super(x, (shadowHigh + shadowLow) / 2f);
        this.shadowHigh = shadowHigh;
        this.shadowLow = shadowLow;
        this.open = open;
        this.close = close;
    }

    /** The high value. */
    public float getHigh() {
        return shadowHigh;
    }
}
