/*
 * Fixed code-and-payload pair for the event bus; getType and getData are aliases of getCode and
 * getPayload.
 */
package unnamed;

/**
 * An LED-screen event on the event bus: its code and, for some codes, a payload (a saved action,
 * a scene, a file path).
 */
public class EventMessage {
    public final int code;
    public final Object payload;

    public EventMessage(int code) {
        this(code, null);
    }

    public EventMessage(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPayload() {
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // uses the result; a missing payload is null.
        return (T) payload;
    }

    /** The code, under the name some screens read it by. */
    public int getType() {
        return code;
    }

    /** The payload, under the name some screens read it by. */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) payload;
    }
}
