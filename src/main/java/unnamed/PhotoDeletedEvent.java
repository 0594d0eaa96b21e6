/*
 * An immutable value fixed at construction. result is passed through as the sender gives it, for
 * the file that fileName names.
 */
package unnamed;

/** A dash-cam photo was deleted: its name and the result. */
public class PhotoDeletedEvent {
    private final String fileName;
    private final int result;

    public PhotoDeletedEvent(String fileName, int result) {
        this.fileName = fileName;
        this.result = result;
    }

    public String getFileName() {
        return fileName;
    }

    public int getResult() {
        return result;
    }
}
