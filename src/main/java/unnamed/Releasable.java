package unnamed;

/**
 * Interface for releasable objects.
 */
public interface Releasable {
    /**
     * Frees the objects resources if any.
     */
    void release();
}
