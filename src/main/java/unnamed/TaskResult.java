/*
 * Two constructors over TaggedResult: code and message only, or those plus data, in which case the
 * fourth argument is always null.
 */
package unnamed;

/**
 * The result a background OTA step hands to the main thread: a code, a message and, where the step
 * produced one, its data.
 */
public class TaskResult<T> extends TaggedResult<T, Object> {

    public TaskResult(int code, String message) {
        super(code, message);
    }

    public TaskResult(int code, String message, T data) {
        super(code, message, data, null);
    }
}
