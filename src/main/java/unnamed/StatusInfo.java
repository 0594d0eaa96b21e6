/*
 * Holds a success flag, a message and an int code set at construction. Only the flag has a getter.
 */
package unnamed;

public class StatusInfo {
    public boolean success;

    public String message;

    public int code;

    public StatusInfo(boolean success, String message, int code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }
}
