/*
 * Carries the adapter position of a tapped video row.
 */
package unnamed;

/** A row of the DVR video tab was tapped while choosing: the position it was bound at. */
public class ItemClickEvent {
    private final int position;

    public ItemClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
