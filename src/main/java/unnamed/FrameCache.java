/*
 * Caches the frames of one animated image in a shared Fresco CountingMemoryCache, keying each
 * frame by the image's base key plus its frame number. An observer handed to the cache with every
 * stored frame reports exclusivity changes, which keep pendingKeys holding the frame keys the
 * cache currently marks exclusive. takeNext drains that set oldest first, asking the cache to
 * reuse each key until one succeeds. pendingKeys is read and written only while holding this
 * instance's lock.
 */
package unnamed;

import com.facebook.common.internal.Objects;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.cache.CountingMemoryCache;

import android.net.Uri;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;

import java.util.Iterator;
import java.util.LinkedHashSet;
import com.facebook.imagepipeline.image.CloseableImage;
import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class FrameCache {
  /**
   * Key of the whole animated image; every frame key wraps it, so frames of different images never
   * share a key.
   */
  public final UriSource baseKey;
  public final CountingMemoryCache<UriSource, CloseableImage> cache;

  /**
   * Insertion-ordered, so polling hands out the key that became exclusive earliest; adding a key
   * already present keeps its old position.
   */
  @GuardedBy("this")
  public final LinkedHashSet<UriSource> pendingKeys;

  public final CountingMemoryCache.EntryStateObserver<UriSource> releaseListener;

  public FrameCache(UriSource imageCacheKey, CountingMemoryCache<UriSource, CloseableImage> cache) {
    this.baseKey = imageCacheKey;
    this.cache = cache;
    this.pendingKeys = new LinkedHashSet<>();
    // Created once and passed with every cache() call, so the cache reports each frame's
    // exclusivity change back into updatePending.
    this.releaseListener = new CountingMemoryCache.EntryStateObserver<UriSource>() {
      @Override
      public void onExclusivityChanged(UriSource key, boolean isExclusive) {
        FrameCache.this.updatePending(key, isExclusive);
      }
    };
  }

  /**
   * Caches the given frame of an animated image under its frame key.
   */
  @Nullable
  public CloseableReference<CloseableImage> fetchCached(int frameNumber, CloseableReference<CloseableImage> callback) {
    // Stores the reference under this frame's key and returns the cache's own reference, which may
    // be null.
    return cache.cache(createKey(frameNumber), callback, releaseListener);
  }

  /**
   * Returns whether a frame of an animated image is cached.
   */
  public boolean isCached(int frameNumber) {
    return cache.contains(createKey(frameNumber));
  }

  /**
   * Get the cached frame of an animated image or null if not cached.
   */
  @Nullable
  public CloseableReference<CloseableImage> getCached(int frameNumber) {
    return cache.get(createKey(frameNumber));
  }

  /**
   * Takes pending keys until one yields a reusable frame; returns null when none is left.
   */
  @Nullable
  public CloseableReference<CloseableImage> takeNext() {
    // A key whose reuse yields null is dropped and the next pending key is tried; the loop ends
    // only on a reusable frame or an empty set.
    while (true) {
      UriSource key = pollPending();
      if (key == null) {
        return null;
      }

      CloseableReference<CloseableImage> callback = cache.reuse(key);
      if (callback != null) {
        return callback;
      }
    }
  }

  /**
   * A new key object each call, but equals and hashCode use only the base key and frame index, so
   * repeated lookups of one frame hit the same entry.
   */
  public final FrameCacheKey createKey(int frameNumber) {
    return new FrameCacheKey(baseKey, frameNumber);
  }

  /**
   * Synchronized like pollPending so observer updates and polling never interleave on the set;
   * adding a present key or removing an absent one changes nothing.
   */
  public synchronized void updatePending(UriSource key, boolean isPending) {
    if (isPending) {
      pendingKeys.add(key);
    } else {
      pendingKeys.remove(key);
    }
  }

  /**
   * Removes and returns the first key in insertion order, or null when the set is empty; the lock
   * keeps two callers from taking the same key.
   */
  @Nullable
  public final synchronized UriSource pollPending() {
    Iterator<UriSource> iterator = pendingKeys.iterator();
    UriSource result = null;
    if (iterator.hasNext()) {
      result = iterator.next();
      iterator.remove();
    }
    return result;
  }

  @VisibleForTesting
  public static class FrameCacheKey implements UriSource {
    public final UriSource imageCacheKey;
    public final int frameIndex;

    public FrameCacheKey(UriSource imageCacheKey, int frameIndex) {
      this.imageCacheKey = imageCacheKey;
      this.frameIndex = frameIndex;
    }

    @Override
    @Nullable
    public String getName() {
      return null;
    }

    @Override
    public boolean isEnabled() {
      return false;
    }

    /**
     * Delegates to the image key, so a URI matching the image matches every one of its frames.
     */
    @Override
    public boolean accepts(Uri uri) {
      return imageCacheKey.accepts(uri);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (obj == this) {
        return true;
      } else if (obj instanceof FrameCacheKey) {
        FrameCacheKey other = (FrameCacheKey) obj;
        return frameIndex == other.frameIndex
            && imageCacheKey.equals(other.imageCacheKey);
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      // For example, an image key hashing to 5 gives frame 2 the hash 5 * 1013 + 2 = 5067;
      // overflow simply wraps.
      return imageCacheKey.hashCode() * 1013 + frameIndex;
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("imageCacheKey", imageCacheKey)
          .add("frameIndex", frameIndex)
          .toString();
    }
  }
}
