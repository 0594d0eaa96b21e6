package unnamed;

/**
 * A photo of the DVR list was tapped while choosing: the position it was bound at, its adapter
 * position now, and its file name.
 */
public class PhotoSelectEvent {
    private final int position;
    private final int adapterPosition;
    private final String name;

    public PhotoSelectEvent(int position, int adapterPosition, String name) {
        this.position = position;
        this.adapterPosition = adapterPosition;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public String getName() {
        return name;
    }
}
