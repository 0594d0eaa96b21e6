/*
 * Exposes an image pipeline's disk caches and buffered disk caches: a main pair, a small-image
 * pair, and maps of further caches keyed by string. Every getter is declared non-null.
 */
package unnamed;

import com.facebook.common.internal.ImmutableMap;

import java.util.Map;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import org.jetbrains.annotations.NotNull;

public interface ImagePipelineCacheConfig {
    @NotNull
    DiskCache getMainDiskCache();

    @NotNull
    BufferedDiskCache getMainBufferedCache();

    @NotNull
    BufferedDiskCache getSmallImageBufferedCache();

    @NotNull
    Map<String, DiskCache> getDiskCacheMap();

    @NotNull
    ImmutableMap<String, BufferedDiskCache> getBufferedCacheMap();

    @NotNull
    DiskCache getSmallImageDiskCache();
}
