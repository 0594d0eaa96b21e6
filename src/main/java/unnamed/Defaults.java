/*
 * Holds no state; create returns a new instance on each call.
 */
package unnamed;

/**
 * The defaults a BaseConfig uses.
 */
public final class Defaults {
    private Defaults() {
    }

    public static Defaults create() {
        return new Defaults();
    }
}
