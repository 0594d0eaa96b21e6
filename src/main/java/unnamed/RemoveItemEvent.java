/*
 * Immutable event that carries one int, the adapter position of the deleted row, and hands it back
 * through getPosition.
 */
package unnamed;

/** Posted when an address input row (a pass point) is deleted: its adapter position. */
public class RemoveItemEvent {

    private final int position;

    public RemoveItemEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
