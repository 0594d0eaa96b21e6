/*
 * An immutable pair of row positions, so a receiver can update only the row that lost the
 * selection and the row that gained it.
 */
package unnamed;

/** Posted when another along-the-way POI row is selected: the previous and the current row. */
public class AlongWaySelectEvent {

    private final int previousIndex;
    private final int currentIndex;

    public AlongWaySelectEvent(int previousIndex, int currentIndex) {
        this.previousIndex = previousIndex;
        this.currentIndex = currentIndex;
    }

    public int getPreviousIndex() {
        return previousIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
