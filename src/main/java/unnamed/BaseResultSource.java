package unnamed;

/**
 * Base of ResultSource.
 */
public interface BaseResultSource<R> {
}
