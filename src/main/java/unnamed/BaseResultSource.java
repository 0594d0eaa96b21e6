package unnamed;

/**
 * Base of ResultSource, written from its one user (which adds no member and calls none).
 */
public interface BaseResultSource<R> {
}
