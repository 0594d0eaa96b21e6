/*
 * Each constructor fixes one frame kind for good: type 1 holds two bitmaps, type 0 holds only a
 * file path. All fields are final.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One frame of an animation being made: a bitmap frame (type 1, with its full bitmap and a scaled
 * preview) or a frame kept as an image file (type 0, read again from its path).
 */
public class AnimFrame implements Cloneable {
    private final int type;
    private final String path;
    private final Bitmap bitmap;
    private final Bitmap preview;

    public AnimFrame(Bitmap bitmap, Bitmap preview) {
        this.type = 1;
        this.path = null;
        this.bitmap = bitmap;
        this.preview = preview;
    }

    public AnimFrame(String path) {
        this.type = 0;
        this.path = path;
        this.bitmap = null;
        this.preview = null;
    }

    /**
     * 1 for a bitmap frame, 0 for a file frame; other getters return null for the kind not held.
     */
    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The full bitmap the GIF is made from; null for a file frame. */
    public Bitmap getCachedBitmap() {
        return bitmap;
    }

    public Bitmap getPreview() {
        return preview;
    }

    @Override
    public AnimFrame clone() {
        // Builds a new frame instead of calling super.clone. The bitmaps are shared, not copied,
        // so recycling one affects the clone too.
        return type == 0 ? new AnimFrame(path) : new AnimFrame(bitmap, preview);
    }
}
