/*
 * Immutable answer for one deleted file. getName and getType are second names for the same two
 * fields.
 */
package unnamed;

/** The dash-cam's answer to a delete: status 1 deleted. */
public class DeleteFinishEvent {
    private final String fileName;
    private final int status;

    public DeleteFinishEvent(String fileName, int status) {
        this.fileName = fileName;
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    /** The picture tab's names: the file and the status (1 deleted). */
    public String getName() {
        // Returns the same value as getFileName.
        return fileName;
    }

    public int getType() {
        // The status under the name the picture tab uses.
        return status;
    }
}
