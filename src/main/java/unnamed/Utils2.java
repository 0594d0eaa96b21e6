/*
 * Holds no members; the private constructor blocks creating instances from outside.
 */
package unnamed;

public final class Utils2 {
    private Utils2() {
    }
}
