/*
 * Final class with no members whose private constructor blocks instantiation.
 */
package unnamed;

public final class Utils6 {

    private Utils6() {
    }

}
