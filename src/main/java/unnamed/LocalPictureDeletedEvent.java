/*
 * Immutable event that carries the name of the deleted picture, so its row can be updated.
 */
package unnamed;

/** A downloaded dash-cam picture was deleted from the phone; its row is no longer downloaded. */
public class LocalPictureDeletedEvent {
    private final String name;

    public LocalPictureDeletedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
