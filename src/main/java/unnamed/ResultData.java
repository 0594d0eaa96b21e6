/*
 * Mutable value holder: the three public fields can be read directly or through the getters and
 * may be reassigned after construction; nothing is validated.
 */
package unnamed;

/** One result of a background step: a code, a message and the value it produced. */
public class ResultData<T> {
    public int code;
    public String message;
    public T value;

    public ResultData(int code, String message, T value) {
        this.code = code;
        this.message = message;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getValue() {
        return value;
    }
}
