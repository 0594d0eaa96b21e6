package unnamed;

/** The progress of an upgrade task was stored for its device. */
public class TaskStatusEvent {
    public String token;
    public SqDevice device;
    public String detail;

    public TaskStatusEvent(String token, SqDevice device, String detail) {
        this.token = token;
        this.device = device;
        this.detail = detail;
    }
}
