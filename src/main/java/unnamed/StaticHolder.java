/*
 * Non-instantiable: the private constructor blocks creation, and the class declares no members.
 */
package unnamed;

public final class StaticHolder {
    private StaticHolder() {
    }
}
