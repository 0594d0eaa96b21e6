/*
 * Carries the adapter position of a tapped picture row.
 */
package unnamed;

/** A row of the DVR picture tab was tapped while choosing: the position it was bound at. */
public class ItemSelectEvent {
    private final int position;

    public ItemSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
