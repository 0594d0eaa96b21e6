/*
 * An immutable event with a single message set at construction.
 */
package unnamed;

/** A message to show as a toast from code without a screen. */
public class ToastEvent {
    private final String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
