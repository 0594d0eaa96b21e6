package unnamed;

/**
 * No-op utility class.
 */
public final class NoOp {

    /**
     * Has no body, so calling it never has any effect.
     */
    public static void doNothing(){}
}
