/*
 * Immutable; the position is the row index in the list when the box was tapped.
 */
package unnamed;

/** A local video's select box was tapped: its position in the list. */
public class SelectItemEvent {
    private final int position;

    public SelectItemEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
