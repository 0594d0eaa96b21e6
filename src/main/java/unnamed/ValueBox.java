/*
 * Untyped single-value contract: get returns an Object and accept takes one.
 */
package unnamed;

public interface ValueBox {
     Object get();
    void accept(Object value);
}
