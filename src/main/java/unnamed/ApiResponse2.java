/*
 * Abstract Gson response shell: the JSON keys data, code, status_code and msg map onto a generic
 * payload, two ints and a message, each with a getter and setter.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public abstract class ApiResponse2<T> {
    /**
     * Gson resolves T from the concrete subclass or type token it is given.
     */
    @SerializedName(value = "data")
    @Expose
    public T data;

    public T getData() {
        return this.data;
    }

    public void setData(T t) {
        this.data = t;
    }

    @SerializedName(value = "code")
    @Expose
    public int code;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * status_code is read from its own key, apart from code; the two are never combined here.
     */
    @SerializedName(value = "status_code")
    @Expose
    public int statusCode;

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @SerializedName(value = "msg")
    @Expose
    public String msg;

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
