/*
 * Non-instantiable final class with no members besides its private constructor.
 */
package unnamed;

public final class UtilityHolder2 {

    private UtilityHolder2() {
    }
}
