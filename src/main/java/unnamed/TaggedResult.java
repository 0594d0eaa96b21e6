/*
 * A mutable holder for a status code, a message, a payload of type T and an extra value of type D.
 * Each field has a getter and a setter.
 */
package unnamed;

public class TaggedResult<T, D> {
    public int code;
    public String message;
    public T data;
    public D extra;

    public TaggedResult(int code, String message, T data, D extra) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public D getExtra() {
        return extra;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(D extra) {
        this.extra = extra;
    }

    /**
     * This constructor leaves data and extra as null until their setters are called.
     */
    public TaggedResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
