/*
 * A mutable bus event. The constructors set the code or the message, and the chained setters
 * return this so that payload, extra, arg and message can be added in one expression. Several
 * getters read the same data field under different names and return it only when it is a String.
 */
package unnamed;

/**
 * The app's general event-bus message: a numeric code and an optional payload.
 */
public class MessageEvent {

    private int code;
    private Object data;
    /**
     * Set by withArg but only read by toString, since it has no getter.
     */
    private int arg;
    private String message;
    /**
     * Read back through the unchecked getExtra.
     */
    private Object extra;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Leaves the code at 0, so listeners that switch on the code see 0 for events that carry only
     * text.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /** The code, under the name the SDK's device-state listener reads. */
    public int getType() {
        // Returns the same field as getCode.
        return code;
    }

    /** The payload as a device address. */
    public String getAddress() {
        // A payload that is not a String gives null instead of an exception; getTuc and getOrderNo
        // behave the same way.
        return data instanceof String ? (String) data : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result, not inside this method.
        return (T) data;
    }

    public MessageEvent setData(Object data) {
        this.data = data;
        return this;
    }

    /** A second payload (e.g. an act and its text). */
    public MessageEvent setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra() {
        return (T) extra;
    }

    public MessageEvent withArg(int arg) {
        this.arg = arg;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public MessageEvent withMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        // extra is left out of this text.
        return "MessageEvent{code=" + code + ", data=" + data + ", arg=" + arg + ", message=" + message + "}";
    }

    /** The payload as a device's tuc (e.g. code 458, the device's OTA screen closes). */
    public String getTuc() {
        return data instanceof String ? (String) data : null;
    }

    /** The payload as an order number (e.g. of the order removed, code 307). */
    public String getOrderNo() {
        return data instanceof String ? (String) data : null;
    }
}
