/*
 * Abstract base whose only constructor takes a Kotlin DefaultConstructorMarker and ignores it.
 * Subclasses supply both dimensions, and setCallback does nothing unless overridden.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

/**
 * An image model that knows its intrinsic size (-1 when it has none) and can pass a drawable
 * callback on to what it wraps.
 */
public abstract class SizedImage {
    public SizedImage(DefaultConstructorMarker marker) {
    }

    public abstract int getIntrinsicWidth();

    public abstract int getIntrinsicHeight();

    /** Nothing to forward by default. */
    public void setCallback(@Nullable Drawable.Callback callback) {
    }
}
