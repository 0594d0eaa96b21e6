package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;

import java.lang.ref.WeakReference;
import com.facebook.imagepipeline.systrace.FrescoSystrace;
import com.facebook.drawee.drawable.DrawableUtils;
import javax.annotation.Nullable;

/**
 * BitmapDrawable drawn through the rounded path of its base drawable, with an optional border.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class RoundedBitmapDrawable2 extends RoundedPathDrawable {

    /**
     * Sets the default value of the circular flag. It is used when the caller does not specify it.
     *
     * <p>By default, the value is false.
     */
    public static void setDefaultAntiAlias(boolean defaultAntiAlias) {
        sDefaultAntiAlias = defaultAntiAlias;
    }

    /** Returns the default value of the circular flag. */
    public static boolean getDefaultAntiAlias() {
        return sDefaultAntiAlias;
    }

    @Nullable
    public final Bitmap bitmap;

    public final Paint bitmapPaint = new Paint();

    // border paint object
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Nullable
    public RectF boundsRect = null;

    public boolean isCircle;

    /**
     * Starts false as a static boolean and is used as the isCircle default by the three-argument
     * constructor.
     */
    public static boolean sDefaultAntiAlias;

    /**
     * Creates a new rounded drawable given a bitmap and optionally also a paint. If paint is not null,
     * its settings are copied into the paint used to draw the bitmap. The circular flag takes its
     * default value.
     */
    public RoundedBitmapDrawable2(
            Resources res, @Nullable Bitmap bitmap, @Nullable Paint paint) {
        this(res, bitmap, paint, getDefaultAntiAlias());
    }

    /**
     * Creates a new rounded drawable given a bitmap and optionally also a paint. If paint is not null,
     * its settings are copied into the paint used to draw the bitmap.
     *
     * @param res resources
     * @param bitmap the source bitmap
     * @param paint an optional Paint instance
     * @param antiAlias initial value of the circular flag
     */
    public RoundedBitmapDrawable2(
            Resources res, @Nullable Bitmap bitmap, @Nullable Paint paint, boolean antiAlias) {
        // The base drawable wraps the same bitmap, and draw() falls back to it through super.draw
        // when this drawable is not valid.
        super(new BitmapDrawable(res, bitmap));
        this.bitmap = bitmap;
        if (paint != null) bitmapPaint.set(paint);
        // setFlags replaces the whole flag set, so any flags copied from the given paint on the
        // line above are dropped and only anti-aliasing stays on.
        bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The antiAlias argument sets isCircle; the paint's anti-alias flag is set separately
        // above.
        isCircle = antiAlias;
    }

    public RoundedBitmapDrawable2(Resources res, @Nullable Bitmap bitmap) {
        this(res, bitmap, null);
    }

    public static RoundedBitmapDrawable2 fromDrawable(Resources res, BitmapDrawable drawable) {
        return new RoundedBitmapDrawable2(res, drawable.getBitmap(), drawable.getPaint());
    }

    /** Returns the bitmap used by this drawable to render. May be null */
    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Returns the paint used to render this drawable. */
    public Paint getPaint() {
        return bitmapPaint;
    }

    @Nullable
    public WeakReference<Bitmap> shaderBitmapRef;

    /** Creates bitmap shader if not yet created, or updates existing shader matrix. */
    public final void updateShader() {
        // The shader is rebuilt only when the bitmap differs from the one it was last built for. A
        // cleared weak reference reads null, so it also counts as a change whenever bitmap is
        // non-null.
        if (shaderBitmapRef == null || shaderBitmapRef.get() != bitmap) {
            shaderBitmapRef = new WeakReference<Bitmap>(bitmap);
            if (bitmap != null) {
                final Shader.TileMode tile = Shader.TileMode.CLAMP;
                bitmapPaint.setShader(new BitmapShader(bitmap, tile, tile));
                // A new shader has no local matrix yet, so the matrix step below must run for it.
                isShaderTransformDirty = true;
            }
        }
        if (isShaderTransformDirty) {
            final Shader shader = bitmapPaint.getShader();
            // With no shader the flag stays set, so a later call applies the matrix once a shader
            // exists.
            if (shader != null) {
                shader.setLocalMatrix(shaderMatrix);
                isShaderTransformDirty = false;
            }
        }
        bitmapPaint.setFilterBitmap(getPaintFilterBitmap());
    }

    @Override
    public void setCircular(boolean circular) {
        this.isCircle = circular;
    }

    public boolean isCircular() {
        return isCircle;
    }

    @Override
    public void draw(Canvas canvas) {
        if (FrescoSystrace.isTracing()) {
            FrescoSystrace.beginSection("RoundedBitmapDrawable#draw");
        }

        // Without a bitmap, the base drawable draws instead. The trace section is closed here
        // because the method returns early.
        if (!isValid()) {
            super.draw(canvas);
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.endSection();
            }
            return;
        }

        // Bounds are updated first so that boundsRect holds drawableBounds mapped through
        // shaderMatrix before the clip below uses it.
        updateBounds();
        updatePath();
        updateShader();

        int saveCount = canvas.save();
        canvas.concat(transform);
        if (isCircle || boundsRect == null) {
            canvas.drawPath(path, bitmapPaint);
        } else {
            // The clip gets its own save level so that it limits only the bitmap fill and not the
            // border drawn afterwards.
            int count = canvas.save();
            canvas.clipRect(boundsRect);
            canvas.drawPath(path, bitmapPaint);
            canvas.restoreToCount(count);
        }

        if (borderWidth > 0) {
            strokePaint.setStrokeWidth(borderWidth);
            // The border alpha is scaled by the bitmap paint's alpha, so fading the drawable fades
            // its border too.
            strokePaint.setColor(DrawableUtils.multiplyColorAlpha(borderColor, bitmapPaint.getAlpha()));
            canvas.drawPath(borderPath, strokePaint);
        }

        canvas.restoreToCount(saveCount);

        if (FrescoSystrace.isTracing()) {
            FrescoSystrace.endSection();
        }
    }

    @Override
    @VisibleForTesting
    public boolean isValid() {
        return super.isValid() && bitmap != null;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Only invalidates when the paint's alpha actually changes.
        if (alpha != bitmapPaint.getAlpha()) {
            bitmapPaint.setAlpha(alpha);
            super.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        bitmapPaint.setColorFilter(colorFilter);
    }

    @Override
    public void updateBounds() {
        super.updateBounds();
        // boundsRect is kept only for non-circular drawing, because the circular path is drawn
        // without a clip.
        if (!isCircle) {
            if (boundsRect == null) {
                boundsRect = new RectF();
            }
            shaderMatrix.mapRect(boundsRect, drawableBounds);
        }
    }
}
