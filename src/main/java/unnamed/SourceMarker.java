package unnamed;

/**
 * Marker interface that ResultSource joins; written from that user, it has no members.
 */
public interface SourceMarker {
}
