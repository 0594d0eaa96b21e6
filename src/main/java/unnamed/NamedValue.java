/*
 * Holder for a single name string set at construction.
 */
package unnamed;

public class NamedValue {
  public String name;

  public NamedValue(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
