/*
 * Drawable shape that paints a Path onto a Canvas with the caller's Paint on each draw call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class PathShape extends CanvasDrawer {
    @org.jetbrains.annotations.NotNull
    public final Path path;
    
    public PathShape(@org.jetbrains.annotations.NotNull
    Path path) {
        // All drawing goes through the path below.
        super();
        this.path = path;
    }
    
    @org.jetbrains.annotations.NotNull
    public final Path getPath() {
        return path;
    }
    
    @java.lang.Override
    public void draw(@org.jetbrains.annotations.NotNull
    Canvas canvas, @org.jetbrains.annotations.NotNull
    Paint paint) {
        // The stored Path is the caller's own object, so later edits to it show on the next draw.
        canvas.drawPath(path, paint);
    }
}
