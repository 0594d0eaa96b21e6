/*
 * Immutable result event for deleting one cached video.
 */
package unnamed;

/** A local (cached) video's delete: status 1 when it ran, code as FileAssistant.deleteCacheFile gives it (-1 deleted). */
public class DeleteEvent {
    private final int status;
    private final int code;

    /**
     * status and code are stored exactly as given, with no checks.
     */
    public DeleteEvent(int status, int code) {
        this.status = status;
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
