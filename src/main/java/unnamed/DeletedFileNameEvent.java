/*
 * Immutable event that carries the name of a deleted local file.
 */
package unnamed;

/**
 * A local DVR file was deleted from the photo viewer; name is its file name.
 */
public class DeletedFileNameEvent {
    private final String name;

    public DeletedFileNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
