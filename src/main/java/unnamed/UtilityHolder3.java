/*
 * Final class with only a private constructor, so it can't be instantiated.
 */
package unnamed;

public final class UtilityHolder3 {

    private UtilityHolder3() {}

}
