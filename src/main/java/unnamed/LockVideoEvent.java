/*
 * Immutable event that pairs a video file name with the dash-cam's lock result.
 */
package unnamed;

/**
 * The dash-cam's answer to locking one video; result 0 is a failure.
 */
public class LockVideoEvent {
    private final String fileName;
    private final int result;

    public LockVideoEvent(String fileName, int result) {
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
