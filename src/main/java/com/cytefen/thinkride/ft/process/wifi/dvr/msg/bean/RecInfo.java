/*
 * Plain holder for a function byte, a sub-function byte and a data payload. The array is stored
 * and returned as the same reference, so a caller's changes to it show through.
 */
package com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean;

public class RecInfo {
    private byte func;
    private byte subFunc;
    private byte[] data;

    public RecInfo(byte func, byte subFunc, byte[] data) {
        this.func = func;
        this.subFunc = subFunc;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public byte getFunc() {
        return func;
    }

    public byte getSubFunc() {
        return subFunc;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFunc(byte func) {
        this.func = func;
    }

    public void setSubFunc(byte subFunc) {
        this.subFunc = subFunc;
    }
}
