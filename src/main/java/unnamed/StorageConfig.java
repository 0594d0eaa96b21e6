package unnamed;

/**
 * How a BaseDiskCache names its files; written from SizedDiskCache, which only passes one on.
 */
public interface StorageConfig {
}
