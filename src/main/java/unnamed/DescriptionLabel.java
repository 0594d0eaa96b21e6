/*
 * Chart component that carries the description text, an optional on-screen position and the text
 * alignment. Text defaults to 8 dp, converted to pixels, and alignment defaults to RIGHT.
 */
package unnamed;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class DescriptionLabel extends com.github.mikephil.charting.components.ComponentBase {
    public MPPointF position;
    public String description = "Description Label";
    public Paint.Align align = Paint.Align.RIGHT;

    public DescriptionLabel() {
        super();
        this.textSize = Utils.convertDpToPixel(8.0F);
    }

    public MPPointF getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public Paint.Align getAlign() {
        return align;
    }

    /**
     * The first call takes a point from MPPointF.getInstance, and later calls update that same
     * object in place. A reference returned by getPosition therefore sees later moves, and it is
     * null before the first call.
     */
    public void setPosition(float x, float y) {
        if (position == null) {
            position = MPPointF.getInstance(x, y);
        } else {
            position.x = x;
            position.y = y;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }
}
