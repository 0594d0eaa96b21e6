/*
 * Final subclass of UtilityBase that adds no members and cannot be instantiated from outside.
 */
package unnamed;

public final class FinalUtility extends UtilityBase {
  private FinalUtility() {
  }

}
