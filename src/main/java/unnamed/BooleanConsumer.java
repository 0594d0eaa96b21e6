/*
 * Callback taking one primitive boolean, so callers pass values without boxing.
 */
package unnamed;

public interface BooleanConsumer {
    void accept(boolean value);
}
