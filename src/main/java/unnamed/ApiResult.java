/*
 * Immutable holder of a status code, a message and a payload. All three fields are final and set
 * only in the constructor, and nothing checks them for null.
 */
package unnamed;

/**
 * The result a map model hands its presenter: a code (1 success or more to come, 2 done or failed,
 * as each model says), a message and the data.
 */
public class ApiResult<T> {

    private final int code;
    private final String msg;
    private final T data;

    public ApiResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
