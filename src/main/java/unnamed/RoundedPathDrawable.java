/*
 * Keeps geometry for subclasses; it does not draw it. updateBounds recomputes the matrix that
 * stretches the delegate's intrinsic size onto the bounds and sets isShaderTransformDirty only
 * when that matrix changed. updatePath rebuilds both paths from rootBounds, so updateBounds must
 * run first. Alpha and colour filter go straight to the delegate, and draw here ignores both
 * paths.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Base of RoundedBitmapDrawable2: wraps a drawable and keeps the rounded path (a circle in the
 * bounds when circular), its border path and width, and the matrices that map the wrapped
 * drawable's own size onto the bounds. While rounding does not apply (not circular, no border) it
 * draws the wrapped drawable as it is.
 */
public abstract class RoundedPathDrawable extends Drawable {
    public final Drawable delegate;
    public final Path path = new Path();
    public final Path borderPath = new Path();
    public final Matrix transform = new Matrix();
    public final Matrix shaderMatrix = new Matrix();
    public final RectF drawableBounds = new RectF();
    public final RectF rootBounds = new RectF();
    /**
     * Set by updateBounds when shaderMatrix changes; nothing in this class clears it.
     */
    public boolean isShaderTransformDirty;
    public boolean circular;
    public float borderWidth;
    public int borderColor;
    public boolean paintFilterBitmap;

    protected RoundedPathDrawable(Drawable delegate) {
        this.delegate = delegate;
    }

    /**
     * Only requests a redraw; path and borderPath keep their old shape until updatePath runs
     * again.
     */
    public void setCircular(boolean circular) {
        this.circular = circular;
        invalidateSelf();
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean getPaintFilterBitmap() {
        return paintFilterBitmap;
    }

    /** Rounding applies when the drawable is circular or has a border. */
    public boolean isValid() {
        return isCircular() || borderWidth > 0;
    }

    /** Maps the wrapped drawable's intrinsic size onto the current bounds. */
    public void updateBounds() {
        Rect bounds = getBounds();
        rootBounds.set(bounds);
        int width = delegate.getIntrinsicWidth();
        int height = delegate.getIntrinsicHeight();
        // A delegate without an intrinsic size (-1) takes the bounds' own size, which gives unit
        // scale; a 50x50 delegate in 100x200 bounds scales by 2 horizontally and 4 vertically.
        drawableBounds.set(0, 0, width > 0 ? width : bounds.width(), height > 0 ? height : bounds.height());
        Matrix next = new Matrix();
        next.setRectToRect(drawableBounds, rootBounds, Matrix.ScaleToFit.FILL);
        // Comparing first means repeated layout passes with the same geometry do not mark the
        // shader dirty again.
        if (!next.equals(shaderMatrix)) {
            shaderMatrix.set(next);
            isShaderTransformDirty = true;
        }
        // transform is reset to identity here and is not set anywhere else in this class.
        transform.reset();
    }

    /** The clip path: a circle inscribed in the bounds when circular, else the bounds; the border inset by half its width. */
    public void updatePath() {
        path.reset();
        borderPath.reset();
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside; a 4 px border on a 100x100 circle gives a path radius of 50 and a border radius
        // of 48.
        float half = borderWidth / 2;
        if (isCircular()) {
            // The shorter side sets the radius, so non-square bounds get a circle centred in them;
            // 100x60 bounds give a radius of 30.
            float radius = Math.min(rootBounds.width(), rootBounds.height()) / 2;
            path.addCircle(rootBounds.centerX(), rootBounds.centerY(), radius, Path.Direction.CW);
            borderPath.addCircle(rootBounds.centerX(), rootBounds.centerY(), radius - half, Path.Direction.CW);
        } else {
            path.addRect(rootBounds, Path.Direction.CW);
            RectF inset = new RectF(rootBounds);
            inset.inset(half, half);
            borderPath.addRect(inset, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are copied to the delegate on every draw, so it fills the current area even
        // when only this wrapper's bounds were set.
        delegate.setBounds(getBounds());
        delegate.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        delegate.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the delegate's own opacity.
        return PixelFormat.TRANSLUCENT;
    }
}
