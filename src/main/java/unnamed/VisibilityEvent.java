package unnamed;

/**
 * Marker type handed to the callbacks that take it; it declares no members.
 */
public interface VisibilityEvent {
}
