/*
 * Reports the end of an album save. The short constructor leaves the file name and path null,
 * while the three-argument one always sets code to CODE_VIDEO, so a listener reading the name and
 * path should check them for null first.
 */
package unnamed;

/**
 * A save to the album ended: status 1 saved; code 2 is a video. The file's name and path are
 * given when known.
 */
public class SaveEvent {
    /**
     * Other code values come in only through the two-argument constructor, as given.
     */
    public static final int CODE_VIDEO = 2;

    private final int status;
    private final int code;
    private final String fileName;
    private final String filePath;

    public SaveEvent(int status, int code) {
        this(status, code, null, null);
    }

    /** A video saved (or not) under the given name and path. */
    public SaveEvent(int status, String fileName, String filePath) {
        this(status, CODE_VIDEO, fileName, filePath);
    }

    private SaveEvent(int status, int code, String fileName, String filePath) {
        this.status = status;
        this.code = code;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
