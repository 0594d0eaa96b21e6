/*
 * Single-method callback that takes an attribute id with its string value, so a lambda can
 * implement it.
 */
package unnamed;

@FunctionalInterface
public interface KeyValueCallback {
    void accept(String attributeId, String value);
}
