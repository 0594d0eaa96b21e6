package unnamed;

/**
 * Private constructor means the class cannot be created from outside.
 */
public final class Utility2 {
    /**
     * prevents external initialization
     */
    private Utility2() {
    }
}
