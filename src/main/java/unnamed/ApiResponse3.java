/*
 * Generic mutable response envelope pairing an integer code and a message with an optional payload
 * of type T, readable and writable through public fields or through the getters and setters.
 */
package unnamed;

public class ApiResponse3<T> {
    public int code;
    public String message;
    public T payload;

    public ApiResponse3(int code, String message, T payload) {
        this.code = code;
        this.message = message;
        this.payload = payload;
    }

    /**
     * Leaves payload null, so getPayload returns null until setPayload is called.
     */
    public ApiResponse3(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public T getPayload() {
        return payload;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
