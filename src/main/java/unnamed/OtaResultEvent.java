/*
 * Event carrying the result of creating an upgrade task: either a code with a message or a code
 * with a device.
 */
package unnamed;

/**
 * The result of creating an upgrade task: -1 with the device when the task is saved, else an error
 * code (0-6, 429) and the message to show.
 */
public class OtaResultEvent {
    public int code;
    public String message;
    public SqDevice device;

    /**
     * This form leaves device null.
     */
    public OtaResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * This form leaves message null.
     */
    public OtaResultEvent(int code, SqDevice device) {
        this.code = code;
        this.device = device;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SqDevice getDevice() {
        return device;
    }
}
