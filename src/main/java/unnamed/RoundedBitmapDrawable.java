/*
 * Implements the gif library's Transform: onBoundsChange copies the drawable bounds into
 * boundsRect, and onDraw paints each frame bitmap there, either stretched directly or through a
 * clamped BitmapShader that fills a rounded rectangle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import pl.droidsonroids.gif.transforms.Transform;

/**
 * Draws a bitmap into its bounds, with rounded corners when the radius is above 0. The shader is
 * cached and dropped whenever the radius, the bounds or the bitmap change.
 */
public class RoundedBitmapDrawable implements Transform {

    public final RectF boundsRect = new RectF();
    public float radius;
    public Shader shader;
    private Bitmap shaderBitmap;

    public RoundedBitmapDrawable(@FloatRange(from = 0) float radius) {
        updateRadius(radius);
    }

    public @NonNull RectF getBoundsRect() {
        return boundsRect;
    }

    public @FloatRange(from = 0) float getRadius() {
        return radius;
    }

    public void setRadius(@FloatRange(from = 0) float radius) {
        updateRadius(radius);
    }

    public final void updateRadius(@FloatRange(from = 0) float radius) {
        // Negative radii clamp to 0; the shader is dropped only on a real change, so setting the
        // same radius again keeps it.
        radius = Math.max(0, radius);
        if (radius != this.radius) {
            this.radius = radius;
            shader = null;
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        boundsRect.set(bounds);
        shader = null;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap) {
        // Radius 0 skips the shader and stretches the whole bitmap into the bounds.
        if (radius == 0) {
            canvas.drawBitmap(bitmap, null, boundsRect, paint);
        } else {
            // The bitmap is compared by identity, so a new bitmap object for the next frame
            // rebuilds the shader even when the bounds are unchanged.
            if (shader == null || shaderBitmap != bitmap) {
                shaderBitmap = bitmap;
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.setTranslate(boundsRect.left, boundsRect.top);
                // preScale applies before the translate: a 100x50 bitmap in bounds (10, 20)-(210,
                // 120) is scaled by 2 and then shifted, so bitmap point (100, 50) lands at (210,
                // 120).
                matrix.preScale(boundsRect.width() / bitmap.getWidth(),
                        boundsRect.height() / bitmap.getHeight());
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            canvas.drawRoundRect(boundsRect, radius, radius, paint);
        }
    }
}
