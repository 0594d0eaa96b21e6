/*
 * Holds the engine's error code and message, both set once in the constructor.
 */
package unnamed;

/** A recognition error: the engine's code and message. */
public class AsrError {
    private final int code;
    private final String message;

    public AsrError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
