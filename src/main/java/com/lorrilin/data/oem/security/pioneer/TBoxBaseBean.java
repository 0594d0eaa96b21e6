package com.lorrilin.data.oem.security.pioneer;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the pioneer T-Box API's replies: a code (200 on success), a message and the data.
 */
public class TBoxBaseBean<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
