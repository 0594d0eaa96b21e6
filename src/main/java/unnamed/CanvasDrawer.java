package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Defines how to draw over a canvas.
 */
public abstract class CanvasDrawer {

    /**
     * Draws onto the canvas with the given paint.
     *
     * @param canvas the canvas to draw over
     */
    public abstract void draw(Canvas canvas, Paint paint);
}
