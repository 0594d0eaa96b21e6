package unnamed;

/**
 * Marker for types that carry version and flag bits (see VersionedFlags).
 */
public interface Flagged {
}
