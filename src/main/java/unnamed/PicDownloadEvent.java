/*
 * The no-argument form leaves message null, which means no toast is shown.
 */
package unnamed;

/** The DVR picture list changed by a download; message, when set, is shown as a toast. */
public class PicDownloadEvent {
    private final String message;

    public PicDownloadEvent() {
        this(null);
    }

    public PicDownloadEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
