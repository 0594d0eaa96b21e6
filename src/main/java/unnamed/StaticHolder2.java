/*
 * Empty final class; its private constructor prevents instances.
 */
package unnamed;

public final class StaticHolder2 {
    private StaticHolder2() {
    }
}
