/*
 * Abstract class with only a protected no-argument constructor, so subclasses alone construct it.
 */
package unnamed;

/** Base of EmptyMarker, which only calls this constructor. */
public abstract class MarkerBase {
    protected MarkerBase() {
    }
}
