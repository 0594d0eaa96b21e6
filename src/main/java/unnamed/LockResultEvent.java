/*
 * Immutable event that carries a video file name and the lock result code from the dash-cam.
 */
package unnamed;

/** The dash-cam's answer to locking a video: its name and the result. */
public class LockResultEvent {
    private final String fileName;
    private final int result;

    public LockResultEvent(String fileName, int result) {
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
