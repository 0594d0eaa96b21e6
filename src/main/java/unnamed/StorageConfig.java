package unnamed;

/**
 * How a BaseDiskCache names its files.
 */
public interface StorageConfig {
}
