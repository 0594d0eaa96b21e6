/*
 * Non-instantiable final class with only a private constructor and no members.
 */
package unnamed;

public final class UtilityHolder4 {

    private UtilityHolder4() {
    }

}
