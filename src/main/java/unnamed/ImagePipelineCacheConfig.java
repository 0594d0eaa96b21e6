package unnamed;

import com.facebook.common.internal.ImmutableMap;

import java.util.Map;
import com.facebook.imagepipeline.cache.BufferedDiskCache;

/**
 * Supplies main and small-image disk and buffered caches, plus maps of named caches. Every getter
 * is annotated non-null.
 */
public interface ImagePipelineCacheConfig {
    @NonNullAnnotation
    DiskCache getMainDiskCache();

    @NonNullAnnotation
    BufferedDiskCache getMainBufferedCache();

    @NonNullAnnotation
    BufferedDiskCache getSmallImageBufferedCache();

    @NonNullAnnotation
    Map<String, DiskCache> getDiskCacheMap();

    @NonNullAnnotation
    ImmutableMap<String, BufferedDiskCache> getBufferedCacheMap();

    @NonNullAnnotation
    DiskCache getSmallImageDiskCache();
}
