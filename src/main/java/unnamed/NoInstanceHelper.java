/*
 * A HelperBase subclass whose private constructor blocks creation from outside.
 */
package unnamed;

public final class NoInstanceHelper extends HelperBase {
    private NoInstanceHelper() {
    }
}
