/*
 * Immutable event that names a deleted photo by its path or by its index.
 */
package unnamed;

/**
 * A photo of the local gallery was deleted: by its path, or by its index when the path is empty.
 */
public class DeleteFileEvent {
    private final String path;
    private final int index;

    public DeleteFileEvent(String path) {
        // Path only: the index is set to -1.
        this(path, -1);
    }

    public DeleteFileEvent(String path, int index) {
        this.path = path;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }
}
