/*
 * Drawable that fills a rectangle with one anti-aliased colour and its own radius for each corner.
 * The drawing area comes from setSize rather than from the Drawable bounds, and draw rebuilds the
 * path from the current radii on every call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public Paint paint;
    public RectF bounds;
    public Path path;

    /**
     * Radii are taken clockwise from the top-left corner: top-left, top-right, bottom-right,
     * bottom-left.
     */
    public RoundRectDrawable(int color, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        bounds = new RectF();
    }

    /**
     * Sets the drawing rectangle from the origin; it does not call invalidateSelf, so a redraw
     * must be requested separately.
     */
    public void setSize(int width, int height) {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        // addRoundRect takes an x and a y radius for each corner, in top-left, top-right,
        // bottom-right, bottom-left order; each pair here is equal, so every corner is circular.
        path.addRoundRect(bounds, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CCW);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
