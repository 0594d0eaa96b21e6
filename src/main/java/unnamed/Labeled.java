/*
 * Gives implementers a single method that returns their text.
 */
package unnamed;

public interface Labeled {
    String getText();
}
