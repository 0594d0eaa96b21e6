/*
 * Pairs a value with its release strategy in two final public fields; neither is checked for null
 * here.
 */
package unnamed;

/**
 * Base of CloseableRef: holds a value (which may be null) together with the strategy that releases
 * it.
 */
public class ReferenceHolder<T> {
    public final T value;
    public final CloseableDefaults.ReleaseStrategy strategy;

    public ReferenceHolder(T value, CloseableDefaults.ReleaseStrategy strategy) {
        this.value = value;
        this.strategy = strategy;
    }
}
