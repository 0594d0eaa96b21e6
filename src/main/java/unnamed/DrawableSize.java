/*
 * Wraps a Drawable as a SizedImage, reading its intrinsic width and height once in the constructor
 * and forwarding callbacks to it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DrawableSize extends SizedImage {
    @NotNull
    public final Drawable drawable;
    public final int intrinsicWidth;
    public final int intrinsicHeight;

    public DrawableSize(@NotNull Drawable drawable) {
        super(null);
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        this.drawable = drawable;
        // Nine-patch drawables report -1 for both dimensions. Other drawables keep the size they
        // had at construction, so later changes to their intrinsic size are not seen through the
        // getters.
        this.intrinsicWidth = ((drawable instanceof NinePatchDrawable) ? -1 : drawable.getIntrinsicWidth());
        this.intrinsicHeight = ((drawable instanceof NinePatchDrawable) ? -1 : drawable.getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @NotNull
    public final Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public void setCallback(@Nullable Drawable.Callback callback) {
        this.drawable.setCallback(callback);
    }
}
