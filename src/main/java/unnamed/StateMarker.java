package unnamed;

/**
 * Marks the objects that stand for a state (see ActiveState).
 */
public interface StateMarker {
}
