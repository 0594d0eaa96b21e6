/*
 * Keeps a strong-reference list and a running byte total alongside the base BitmapCache: put
 * evicts through the subclass's removeOldest until the new bitmap fits, while remove and clear
 * keep the total in step with the list.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A bitmap cache that keeps strong references up to a total size; when a new bitmap would pass the
 * limit, the subclass names the bitmap to drop (removeOldest) until it fits. A bitmap larger than
 * the limit is only held weakly (by the base cache).
 */
public abstract class LimitedBitmapCache extends BitmapCache {
    public final int sizeLimit;
    /**
     * Sum of sizeOf over the bitmaps in hardCache.
     */
    public final AtomicInteger cacheSize = new AtomicInteger();
    public final List<Bitmap> hardCache = Collections.synchronizedList(new LinkedList<>());

    public LimitedBitmapCache(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** Size of the bitmap in bytes, as counted against the limit. */
    public abstract int sizeOf(Bitmap value);

    /** Removes and returns the bitmap to drop first. */
    public abstract Bitmap removeOldest();

    @Override
    public boolean put(String key, Bitmap value) {
        boolean kept = false;
        int size = sizeOf(value);
        if (size <= sizeLimit) {
            int current = cacheSize.get();
            // With limit 100, total 80 and a new bitmap of 30, bitmaps are dropped until the total
            // is 70 or less, or the list is empty.
            while (current + size > sizeLimit && !hardCache.isEmpty()) {
                Bitmap removed = removeOldest();
                // Only a bitmap that was actually in the list is subtracted, so the total stays
                // equal to the list's sum.
                if (hardCache.remove(removed)) {
                    current = cacheSize.addAndGet(-sizeOf(removed));
                }
            }
            hardCache.add(value);
            cacheSize.addAndGet(size);
            kept = true;
        }
        // Every bitmap also goes into the base cache, even one too large for the limit; the result
        // says whether it is held strongly.
        super.put(key, value);
        return kept;
    }

    @Override
    public Bitmap remove(String key) {
        // Fetched before the base removal so its size can still be subtracted.
        Bitmap value = super.get(key);
        if (value != null && hardCache.remove(value)) {
            cacheSize.addAndGet(-sizeOf(value));
        }
        return super.remove(key);
    }

    @Override
    public void clear() {
        hardCache.clear();
        cacheSize.set(0);
        super.clear();
    }
}
