/*
 * Carries a single status int, fixed at construction and read back through getStatus.
 */
package unnamed;

/** Whether the dash-cam supports video (its answer to the status query). */
public class VideoStatusEvent {
    private final int status;

    public VideoStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
