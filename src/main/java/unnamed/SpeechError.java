/*
 * An immutable pair of code and message; code 3 with message timeout prints as SpeechError{3,
 * timeout}.
 */
package unnamed;

/** An error of the speech engine: its code and message. */
public class SpeechError {

    public final int code;
    public final String message;

    public SpeechError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "SpeechError{" + code + ", " + message + "}";
    }
}
