/*
 * Immutable event whose three values are fixed at construction. VideoManager.deleteVideos posts
 * result 1 only when every file was removed.
 */
package unnamed;

/** A video was deleted: its name, the result and the code of where it was deleted (-4 on the phone). */
public class VideoDeletedEvent {
    private final String fileName;
    private final int result;
    private final int code;

    public VideoDeletedEvent(String fileName, int result) {
        // The two-argument form sets code to 0.
        this(fileName, result, 0);
    }

    public VideoDeletedEvent(String fileName, int result, int code) {
        this.fileName = fileName;
        this.result = result;
        this.code = code;
    }

    public String getFileName() {
        return fileName;
    }

    public int getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }
}
