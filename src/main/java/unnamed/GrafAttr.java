/*
 * Keeps a mutable brush state, red at size 1 by default, with a field-by-field copy that stays
 * unchanged when the original's setters are called later.
 */
package unnamed;

import android.graphics.Color;

/**
 * The graffiti brush: its colour and its size (1 small, 2 middle, 3 large), which is also the dot
 * level the doodle view paints with.
 */
public class GrafAttr implements Cloneable {
    private int color = Color.RED;
    private int brushSize = 1;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBrushSize() {
        return brushSize;
    }

    /**
     * No range check: any int is stored and becomes the point level too.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * The point level is the brush size itself, so size 2 gives level 2.
     */
    public int getPointLevel() {
        return brushSize;
    }

    @Override
    public GrafAttr clone() {
        GrafAttr copy = new GrafAttr();
        copy.color = color;
        copy.brushSize = brushSize;
        return copy;
    }

    @Override
    public String toString() {
        // The colour is printed as hex without padding, so Color.RED gives ffff0000.
        return "GrafAttr{color=" + Integer.toHexString(color) + ", brushSize=" + brushSize + '}';
    }
}
