/*
 * Mutable holder for a single public string label, set at construction and reassignable at any
 * time.
 */
package unnamed;

public class LabelHolder {
  public String label;

  public LabelHolder(String label) {
    this.label = label;
  }
}
