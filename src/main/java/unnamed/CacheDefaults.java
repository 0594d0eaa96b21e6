package unnamed;

/**
 * The StorageConfig a SizedDiskCache gets when none is given.
 */
public final class CacheDefaults {
    private static final StorageConfig DEFAULT = new StorageConfig() {
    };

    private CacheDefaults() {
    }

    public static StorageConfig defaultConfig() {
        return DEFAULT;
    }
}
