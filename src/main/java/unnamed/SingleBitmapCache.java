/*
 * Animation frame cache that holds at most one bitmap: the most recently rendered frame, together
 * with its frame index. Prepared frames are ignored. A rendered frame replaces the held one only
 * when its bitmap differs, and the listener is told of each eviction and each new cached frame.
 * The cache keeps its own clone of the reference and hands out further clones, so callers close
 * what they receive. Methods that touch the reference and index are synchronized on the instance.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import android.graphics.Bitmap;
import com.facebook.common.references.CloseableReference;
import com.facebook.fresco.animation.bitmap.BitmapFrameCache;

import java.util.Map;
import java.util.Objects;

public final class SingleBitmapCache implements BitmapFrameCache {
    public static final Companion Companion = new Companion();
    public static final int INVALID_INDEX = -1;

    @GuardedBy("this")
    public CloseableReference<Bitmap> cachedBitmap;

    /**
     * -1 means nothing is cached; releaseCurrent restores this value.
     */
    public int cachedIndex = -1;

    public BitmapFrameCache.FrameCacheListener listener;

    @Override
    public boolean isAnimationReady() {
        return BitmapFrameCache.DefaultImpls.isAnimationReady(this);
    }

    @Override
    public void setFrameCacheListener(BitmapFrameCache.FrameCacheListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized CloseableReference<Bitmap> getCachedFrame(int index) {
        // A request for any other index returns null even while a bitmap is held; getFallbackFrame
        // ignores the index entirely.
        return cachedIndex == index ? CloseableReference.cloneOrNull(cachedBitmap) : null;
    }

    @Override
    public boolean onAnimationPrepared(Map<Integer, ? extends CloseableReference<Bitmap>> params) {
        return BitmapFrameCache.DefaultImpls.onAnimationPrepared(this, params);
    }

    @Override
    public void onFramePrepared(int index, CloseableReference<Bitmap> bitmapReference, int frameType) {
        // only rendered frames are kept
    }

    @Override
    public synchronized void onFrameRendered(int index, CloseableReference<Bitmap> bitmapReference, int frameType) {
        // Bitmaps are compared rather than references. Re-rendering the same bitmap under a new
        // index therefore leaves both the held reference and the stored index unchanged.
        if (this.cachedBitmap == null || !Objects.equals(bitmapReference.get(), this.cachedBitmap.get())) {
            // The old reference is closed before the listener hears of its eviction. The new one
            // is cloned, so the caller keeps ownership of bitmapReference.
            CloseableReference.closeSafely(this.cachedBitmap);
            int i = this.cachedIndex;
            if (i != -1 && this.listener != null) {
                BitmapFrameCache.FrameCacheListener current = this.listener;
                current.onFrameEvicted(this, i);
            }
            this.cachedBitmap = CloseableReference.cloneOrNull(bitmapReference);
            BitmapFrameCache.FrameCacheListener current2 = this.listener;
            if (current2 != null) {
                current2.onFrameCached(this, index);
            }
            this.cachedIndex = index;
        }
    }

    @Override
    public synchronized int getSizeInBytes() {
        int size;
        CloseableReference<Bitmap> ref = this.cachedBitmap;
        if (ref == null) {
            size = 0;
        } else {
            size = com.facebook.imageutils.BitmapUtil.getSizeInBytes(ref.get());
        }
        return size;
    }

    @Override
    public synchronized boolean contains(int index) {
        if (index == this.cachedIndex) {
            // A matching index still returns false if the held reference is null or no longer
            // valid.
            return CloseableReference.isValid(this.cachedBitmap);
        }
        return false;
    }

    @Override
    public synchronized void clear() {
        releaseCurrent();
    }

    @Override
    public synchronized CloseableReference<Bitmap> getFallbackFrame(int time) {
        return CloseableReference.cloneOrNull(this.cachedBitmap);
    }

    @Override
    public synchronized CloseableReference<Bitmap> getBitmapToReuseForFrame(int width, int height, int i) {
        try {
            // The clone is taken before the finally block runs releaseCurrent. The caller gets a
            // live reference while the cache drops its own and reports the eviction; width and
            // height are not consulted.
            return CloseableReference.cloneOrNull(this.cachedBitmap);
        } finally {
            releaseCurrent();
        }
    }

    public final synchronized void releaseCurrent() {
        int i = this.cachedIndex;
        // The listener hears only when an index was held, so clearing an empty cache notifies
        // nothing.
        if (i != -1 && this.listener != null) {
            BitmapFrameCache.FrameCacheListener current = this.listener;
            current.onFrameEvicted(this, i);
        }
        CloseableReference.closeSafely(this.cachedBitmap);
        this.cachedBitmap = null;
        this.cachedIndex = -1;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
