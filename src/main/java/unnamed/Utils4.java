/*
 * A holder class that cannot be instantiated, because its only constructor is private.
 */
package unnamed;

public final class Utils4 {

  private Utils4() {
  }
}
