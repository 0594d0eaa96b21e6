// Stand-in for MPAndroidChart (not served): XAxis, with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (see README): position, label rotation and the measured
 * label sizes.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    public int mLabelRotatedWidth = 1;
    public int mLabelRotatedHeight = 1;
    public float labelRotationAngle;
    public boolean avoidFirstLastClipping;
    public XAxisPosition position = XAxisPosition.TOP;

    /** Sets where the axis is drawn. */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
