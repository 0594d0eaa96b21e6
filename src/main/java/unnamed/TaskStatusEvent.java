/*
 * A plain event object holding a task's tuc, its device and a detail string; the fields are public
 * and mutable, and getResult returns detail under another name.
 */
package unnamed;

/** The progress of an upgrade task was stored for its device. */
public class TaskStatusEvent {
    public String tuc;
    public SqDevice device;
    public String detail;

    public TaskStatusEvent(String tuc, SqDevice device, String detail) {
        this.tuc = tuc;
        this.device = device;
        this.detail = detail;
    }

    public String getTuc() {
        return tuc;
    }

    public SqDevice getDevice() {
        return device;
    }

    /** The unit's detail of the task (empty when the file must be sent again). */
    public String getResult() {
        return detail;
    }
}
