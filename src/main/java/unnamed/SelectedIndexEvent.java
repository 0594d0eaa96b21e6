/*
 * Immutable; the index is fixed at construction and read with getIndex.
 */
package unnamed;

/** Posted on the EventBus when the warning at this index of the list is shown in detail. */
public class SelectedIndexEvent {
    private final int index;

    public SelectedIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
