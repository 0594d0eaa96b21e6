/*
 * Empty final class whose private constructor blocks creating any instance.
 */
package unnamed;

public final class NonInstantiable {
    private NonInstantiable() {
        // Prevent instantiation
    }
}
