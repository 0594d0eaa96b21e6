package com.amap.nativeapi;

/**
 * Holds the ts and scode values that a NativeCallback returns from createRequestParam.
 */
public class AndroidRequestParam {
    private String scode;
    private String ts;

    /**
     * With this constructor both fields stay null until their setters are called.
     */
    public AndroidRequestParam() {
    }

    public String getScode() {
        return this.scode;
    }

    public String getTs() {
        return this.ts;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * The argument order is ts first, then scode.
     */
    public AndroidRequestParam(String ts, String scode) {
        this.ts = ts;
        this.scode = scode;
    }
}
