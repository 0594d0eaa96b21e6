/*
 * Contract only: an implementation decides how resize, getSurface, release and isReleased relate
 * to the engine texture that getId identifies.
 */
package unnamed;

import android.view.Surface;

/** Where a platform view draws: a surface of a given size, backed by a texture of the engine. */
public interface RenderTarget {
    void resize(int width, int height);

    int getWidth();

    int getHeight();

    /** The id of the engine texture that shows what was drawn. */
    long getId();

    Surface getSurface();

    boolean isReleased();

    void release();
}
