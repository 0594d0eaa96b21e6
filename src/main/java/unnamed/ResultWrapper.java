/*
 * Result holder carrying a code plus either a DeviceInfo or a message.
 */
package unnamed;

public class ResultWrapper {
    public int code;
    public String message;
    public DeviceInfo data;

    public ResultWrapper(int code, DeviceInfo data) {
        this.code = code;
        this.data = data;
    }

    public DeviceInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * This constructor leaves data null, and the DeviceInfo constructor leaves message null.
     */
    public ResultWrapper(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
