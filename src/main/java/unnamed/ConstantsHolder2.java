/*
 * Private constructor stops instances; the class has no other members.
 */
package unnamed;

public final class ConstantsHolder2 {
    private ConstantsHolder2() {}
}
