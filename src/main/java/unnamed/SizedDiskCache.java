/*
 * A disk cache that counts each entry's size as the file's length in bytes and passes a byte limit
 * to the base cache. The constructor only warns, and does not reject the limit, when it is under
 * 2097152 bytes.
 */
package unnamed;

import java.io.File;

public class SizedDiskCache extends BaseDiskCache {
    public static final int CACHE_VERSION = 2;
    public static final int MIN_CACHE_SIZE = 2097152;

    public SizedDiskCache(File folder, int sizeInBytes) {
        this(folder, CacheDefaults.defaultConfig(), sizeInBytes);
    }

    public SizedDiskCache(File folder, StorageConfig config, int sizeInBytes) {
        super(folder, config, sizeInBytes);
        if (sizeInBytes < 2097152) {
            // The %1$d placeholder is filled with 2, the limit in megabytes. The cache is still
            // built at the requested size.
            Logger.warn("You set too small disc cache size (less than %1$d Mb)", 2);
        }
    }

    @Override // unnamed.BaseDiskCache
    public int measureFileSize(File file) {
        return (int) file.length();
    }
}
