/*
 * The bound position goes to ItemSelectEvent, so receivers that only know that type can still read
 * it. adapterPosition can differ from it once rows have moved since binding.
 */
package unnamed;

/**
 * A photo of the DVR list was tapped while choosing: the position it was bound at, its adapter
 * position now, and its file name. The picture tab takes it as ItemSelectEvent (getPosition).
 */
public class PhotoSelectEvent extends ItemSelectEvent {
    private final int adapterPosition;
    private final String name;

    public PhotoSelectEvent(int position, int adapterPosition, String name) {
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
