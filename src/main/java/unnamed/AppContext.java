/*
 * Adds nothing to GlobalData; the private constructor prevents any instance.
 */
package unnamed;

/**
 * A second name for {@link GlobalData}: its callers reach the same holder and the same static
 * members through it.
 */
public final class AppContext extends GlobalData {

    private AppContext() {
    }
}
