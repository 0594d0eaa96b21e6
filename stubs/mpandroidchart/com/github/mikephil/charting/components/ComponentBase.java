// Stand-in for MPAndroidChart (not served): ComponentBase, with only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for MPAndroidChart's ComponentBase (see README): what every chart component has
 * (enabled, offsets, text size, colour and typeface).
 */
public abstract class ComponentBase {
    public boolean enabled = true;
    public float xOffset = 5f;
    public float yOffset = 5f;
    public Typeface typeface;
    public float textSize = 10f;
    public int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    /** Turns the component on or off. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the text colour. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Sets the text size. */
    public void setTextSize(float size) {
        // Stored as given; MPAndroidChart clamps the size to 6..24 and converts it from dp to
        // pixels.
        textSize = size;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
