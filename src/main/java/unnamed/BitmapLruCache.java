/*
 * Bitmap cache on top of LimitedBitmapCache that keeps its own insertion-ordered list of accepted
 * bitmaps, so removeOldest can return the earliest one still listed; entries are held through weak
 * references and sized by their pixel bytes.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BitmapLruCache extends LimitedBitmapCache {
    /**
     * Synchronized, so single add and remove calls from several threads don't interleave; a bitmap
     * joins the tail only after the parent's put accepts it.
     */
    public final List<Bitmap> bitmaps;

    public BitmapLruCache(int size) {
        super(size);
        this.bitmaps = Collections.synchronizedList(new LinkedList<>());
    }

    @Override
    public boolean put(String key, Bitmap value) {
        if (!super.put(key, value)) {
            return false;
        }
        this.bitmaps.add(value);
        return true;
    }

    @Override
    public Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<>(value);
    }

    @Override
    public int sizeOf(Bitmap value) {
        // Bytes per row times rows, e.g. 400 row bytes × 50 rows = 20000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public void clear() {
        this.bitmaps.clear();
        super.clear();
    }

    @Override
    public Bitmap removeOldest() {
        return this.bitmaps.remove(0);
    }

    @Override
    public Bitmap remove(String key) {
        // Looked up before super.remove so the same bitmap can still be found and taken out of the
        // list.
        Bitmap bitmap = super.get(key);
        if (bitmap != null) {
            this.bitmaps.remove(bitmap);
        }
        return super.remove(key);
    }
}
