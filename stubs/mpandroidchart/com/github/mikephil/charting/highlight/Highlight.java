// Stand-in for MPAndroidChart (not served): Highlight, with only the members the app calls.
package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's Highlight (see README): the selected value (x, y), its data set
 * index and where it was drawn.
 */
public class Highlight {
    public float x;
    public float y;
    public int dataSetIndex;
    public float drawX;
    public float drawY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public void setDraw(float x, float y) {
        drawX = x;
        drawY = y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}
