/*
 * Final class with only an empty private constructor, so no other class can instantiate it.
 */
package unnamed;

public final class UtilHolder {

    private UtilHolder() {
    }
}
