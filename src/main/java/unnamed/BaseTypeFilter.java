package unnamed;

/**
 * Base of LegacyTypeFilter: a type is supported when a codec is given for it.
 */
public class BaseTypeFilter {
    public boolean isSupported(Class<?> clazz, Codec processor) {
        return clazz != null && processor != null;
    }
}
