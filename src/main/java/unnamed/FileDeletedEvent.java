/*
 * An immutable pair of a dash-cam file name and a delete result code, both set once in the
 * constructor.
 */
package unnamed;

/** A file on the dash-cam was deleted: its name and the result. */
public class FileDeletedEvent {
    private final String fileName;
    private final int result;

    public FileDeletedEvent(String fileName, int result) {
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
