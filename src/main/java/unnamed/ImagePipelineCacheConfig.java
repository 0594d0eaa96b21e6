package unnamed;

import com.facebook.common.internal.ImmutableMap;

import java.util.Map;

/**
 * Supplies main and small-image disk and buffered caches, plus maps of named caches. Every getter
 * is annotated non-null.
 */
public interface ImagePipelineCacheConfig {
    @NonNullAnnotation
    DiskCache getMainDiskCache();

    @NonNullAnnotation
    BufferedCache getMainBufferedCache();

    @NonNullAnnotation
    BufferedCache getSmallImageBufferedCache();

    @NonNullAnnotation
    Map<String, DiskCache> getDiskCacheMap();

    @NonNullAnnotation
    ImmutableMap<String, BufferedCache> getBufferedCacheMap();

    @NonNullAnnotation
    DiskCache getSmallImageDiskCache();
}
