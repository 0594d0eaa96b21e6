/*
 * Declares a final class with no members that cannot be instantiated.
 */
package unnamed;

public final class UtilityHolder {
  private UtilityHolder() {
  }
}
