/*
 * Event value object carrying an integer code, an untyped payload and an optional imei; setImei
 * returns the same object so it can be chained after the constructor.
 */
package com.lorrilin.tbox.ft.tbox.constant;

public class TBoxEvent {

    public int code;

    public Object data;

    public String imei;

    public TBoxEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public String getImei() {
        return imei;
    }

    public TBoxEvent setImei(String imei) {
        this.imei = imei;
        return this;
    }
}
