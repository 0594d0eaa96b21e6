/*
 * Round rectangle that can be drawn: it holds a final RectF reference and x/y corner radii, and
 * draw paints them onto the given canvas with the caller's paint through drawRoundRect.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import org.jetbrains.annotations.NotNull;

public final class RoundRectShape extends CanvasDrawer {
    @NotNull
    public final RectF rect;
    public final float radiusX;
    public final float radiusY;

    public RoundRectShape(@NotNull RectF rect, float radiusX, float radiusY) {
        super();
        // A null rect fails here at construction instead of later inside draw.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "rect");
        this.rect = rect;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @NotNull Paint paint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
        // Radii apply per axis, so unequal radiusX and radiusY give elliptical corners.
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
    }

    @NotNull
    public final RectF getRect() {
        return rect;
    }

    public final float getRadiusX() {
        return radiusX;
    }

    public final float getRadiusY() {
        return radiusY;
    }
}
