// Stand-in for MPAndroidChart (not served): Description, with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (see README): the chart's description label.
 */
public class Description extends ComponentBase {
    public String text = "Description Label";

    public String getText() {
        return text;
    }
}
