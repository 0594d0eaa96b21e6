package unnamed;

import java.io.File;

/**
 * Base of SizedDiskCache: a cache folder with its file-name scheme and a size limit in bytes;
 * subclasses say how much room a file takes.
 */
public abstract class BaseDiskCache {
    public final File folder;
    public final StorageConfig config;
    public final int sizeLimit;

    protected BaseDiskCache(File folder, StorageConfig config, int sizeLimit) {
        this.folder = folder;
        this.config = config;
        this.sizeLimit = sizeLimit;
    }

    public abstract int measureFileSize(File file);
}
