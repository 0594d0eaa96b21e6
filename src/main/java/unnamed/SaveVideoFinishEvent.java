/*
 * Immutable pair of the saved file's name and path, both fixed at construction and never checked
 * for null.
 */
package unnamed;

/** A downloaded dash-cam video was copied into the album. */
public class SaveVideoFinishEvent {
    private final String fileName;
    private final String filePath;

    public SaveVideoFinishEvent(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
