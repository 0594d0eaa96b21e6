package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * A memory cache of bitmaps by key.
 */
public interface Cache {
    /** Stores the bitmap; true when it was stored. */
    boolean put(String key, Bitmap value);

    Bitmap get(String key);

    Bitmap remove(String key);

    Collection<String> keys();

    void clear();
}
