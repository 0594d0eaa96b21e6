/*
 * Holds one public static layout id that any code may set directly; the getter only reads it.
 */
package unnamed;

/** Settings shared by the tabs: the layout of the avoid-restrictions row (0 = none). */
public final class TabConfig {
    public static int avoidRestrictionsLayout;

    public static int getAvoidRestrictionsLayout() {
        return avoidRestrictionsLayout;
    }
}
