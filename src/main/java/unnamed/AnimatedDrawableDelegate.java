/*
 * Wraps an optional OverlayDrawable delegate and forwards each OverlayDrawable call to it. When
 * the delegate is null it falls back to 0 for sizes, counts, durations and opacity, -1 for
 * intrinsic width and height, false from draw, and no action for the other calls. The bounds,
 * alpha and color filter setters also store their argument in public fields even with no delegate,
 * so setDelegate can replay that state onto a delegate set later. The callback listener is only
 * passed on, not stored, so a delegate set later does not receive it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;

import com.facebook.infer.annotation.Nullsafe;
import androidx.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class AnimatedDrawableDelegate<T extends OverlayDrawable> implements OverlayDrawable {
    /**
     * Marks alpha as never set; it lies outside 0 to 255, so applyDelegateState skips it.
     */
    public static final int ALPHA_UNSET = -1;

    @Nullable
    public ColorFilter colorFilter;

    @Nullable
    public Rect bounds;

    @IntRange(from = ALPHA_UNSET, to = 255)
    public int alpha = ALPHA_UNSET;

    @Nullable
    public T delegate;

    /**
     * Nothing is replayed here, since bounds, alpha and color filter are still unset on a new
     * instance.
     */
    public AnimatedDrawableDelegate(@Nullable T delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getWidth() {
        // Each forwarding method reads the field once into a local, so the null check and the call
        // act on the same delegate.
        T t = this.delegate;
        if (t == null) {
            return 0;
        }
        return t.getWidth();
    }

    @Override
    public int getHeight() {
        T t = this.delegate;
        if (t == null) {
            return 0;
        }
        return t.getHeight();
    }

    @Override
    public int getSizeInBytes() {
        T t = this.delegate;
        if (t == null) {
            return 0;
        }
        return t.getSizeInBytes();
    }

    @Override
    public void clear() {
        T t = this.delegate;
        if (t != null) {
            t.clear();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        T t = this.delegate;
        if (t == null) {
            // -1 reports no intrinsic size, the value Drawable uses for a drawable without one.
            return -1;
        }
        return t.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        T t = this.delegate;
        if (t == null) {
            return -1;
        }
        return t.getIntrinsicHeight();
    }

    @Override
    public void setBounds(Rect rect) {
        T t = this.delegate;
        if (t != null) {
            t.setBounds(rect);
        }
        // The Rect reference itself is kept, so later edits to that object are what gets replayed.
        this.bounds = rect;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        T t = this.delegate;
        if (t != null) {
            t.setColorFilter(colorFilter);
        }
        this.colorFilter = colorFilter;
    }

    @Override
    public int getFrameCount() {
        T t = this.delegate;
        if (t == null) {
            return 0;
        }
        return t.getFrameCount();
    }

    @Override
    public int getLoopCount() {
        T t = this.delegate;
        if (t == null) {
            return 0;
        }
        return t.getLoopCount();
    }

    @Override
    public void invalidate() {
        T t = this.delegate;
        if (t != null) {
            t.invalidate();
        }
    }

    @Override
    public int getFrameDuration(int frameNumber) {
        T t = this.delegate;
        if (t == null) {
            return 0;
        }
        return t.getFrameDuration(frameNumber);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        T t = this.delegate;
        if (t != null) {
            t.setAlpha(alpha);
        }
        this.alpha = alpha;
    }

    @Override
    public void setCallback(@Nullable OverlayDrawable.Listener listener) {
        T t = this.delegate;
        if (t != null) {
            t.setCallback(listener);
        }
    }

    @Override
    public boolean draw(Drawable drawable, Canvas canvas, int flags) {
        T t = this.delegate;
        // Short-circuits: without a delegate nothing is drawn.
        return t != null && t.draw(drawable, canvas, flags);
    }

    @Override
    public int getOpacity() {
        T t = this.delegate;
        if (t == null) {
            return 0;
        }
        return t.getOpacity();
    }

    // Copies the stored bounds, alpha and color filter onto a new delegate
    @SuppressLint({"Range"})
    public final void applyDelegateState(OverlayDrawable overlayDrawable) {
        Rect rect = this.bounds;
        // Each piece of state is applied only if it was set; otherwise the new delegate keeps its
        // own values.
        if (rect != null) {
            overlayDrawable.setBounds(rect);
        }
        int i = this.alpha;
        // Alpha 0 is applied; only ALPHA_UNSET and other values outside 0 to 255 are skipped.
        if (i >= 0 && i <= 255) {
            overlayDrawable.setAlpha(i);
        }
        ColorFilter colorFilter = this.colorFilter;
        if (colorFilter != null) {
            overlayDrawable.setColorFilter(colorFilter);
        }
    }

    @Nullable
    public T getDelegate() {
        return this.delegate;
    }

    public void setDelegate(@Nullable T delegate) {
        // The field is assigned before the replay; null clears the delegate but keeps the stored
        // state for the next one.
        this.delegate = delegate;
        if (delegate != null) {
            applyDelegateState(delegate);
        }
    }
}
