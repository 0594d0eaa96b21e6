/*
 * Immutable event that carries the name of the deleted picture.
 */
package unnamed;

/** A downloaded dash-cam picture was deleted from the phone; its row is redrawn. */
public class LocalImageDeletedEvent {
    private final String name;

    public LocalImageDeletedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
