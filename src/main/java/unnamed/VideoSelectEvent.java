/*
 * Carries three values fixed in the constructor. The position goes to the ItemClickEvent
 * superclass, so a handler typed for ItemClickEvent still reads it, while the adapter position and
 * the name need this type.
 */
package unnamed;

/**
 * A video of the DVR list was tapped while choosing: the position it was bound at, its adapter
 * position now, and its file name. The video tab takes it as ItemClickEvent (getPosition).
 */
public class VideoSelectEvent extends ItemClickEvent {
    private final int adapterPosition;
    private final String name;

    public VideoSelectEvent(int position, int adapterPosition, String name) {
        super(position);
        this.adapterPosition = adapterPosition;
        this.name = name;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public String getName() {
        return name;
    }
}
