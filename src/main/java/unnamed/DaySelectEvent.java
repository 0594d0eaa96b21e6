/*
 * Immutable event that carries the list position of the day and whether it is now selected.
 */
package unnamed;

/**
 * A day of the DVR video list was selected (select true) or unselected.
 */
public class DaySelectEvent {
    private final int position;
    private final boolean select;

    public DaySelectEvent(int position, boolean select) {
        this.position = position;
        this.select = select;
    }

    /**
     * Index of the day in the video list the event refers to.
     */
    public int getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }
}
