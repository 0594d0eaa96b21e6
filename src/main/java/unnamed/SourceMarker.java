package unnamed;

/**
 * Marker interface that ResultSource joins; it has no members.
 */
public interface SourceMarker {
}
