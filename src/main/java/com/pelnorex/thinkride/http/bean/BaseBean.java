/*
 * Generic envelope that Gson fills from a server JSON reply. The key message maps to msg,
 * status_code to statusCode, server_time to serverTime and data to the typed payload T, while code
 * is read from a key of the same name. isSuccess accepts either status convention. The class is
 * Serializable, but a whole instance serializes only if the runtime type of data does too.
 */
package com.pelnorex.thinkride.http.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：服务返回的json对应实体
 * @param <T> data部分实体
 */
public class BaseBean<T> implements Serializable {

    private int code;
    @SerializedName("message")
    private String msg;

    @Expose
    @SerializedName("status_code")
    private int statusCode;
    @Expose
    @SerializedName("server_time")
    private long serverTime;
    @Expose
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Either flag is enough: statusCode 200 with code 0 passes, and so does code 1 with statusCode
     * 0. Both stay 0 when their keys are absent, so a reply with neither key is not a success.
     */
    public boolean isSuccess(){
        return statusCode == 200 || code == 1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", statusCode=" + statusCode +
                ", serverTime=" + serverTime +
                ", data=" + data +
                '}';
    }
}
