/*
 * Adds no state of its own; both constructors pass straight to SelectionStateEvent.
 */
package unnamed;

/** SelectionStateEvent under the name the picture tab posts it by (no locked flag for pictures). */
public class SelectStateEvent extends SelectionStateEvent {
    public SelectStateEvent(int scope) {
        super(scope);
    }

    /**
     * The locked flag is always false here.
     */
    public SelectStateEvent(int scope, boolean undownloaded, boolean selected) {
        super(scope, undownloaded, false, selected);
    }
}
