/*
 * Serializable pair of strings, act and func, with plain accessors; both stay null until set, and
 * without annotations Gson would use the field names as keys.
 */
package com.cytefen.thinkride.ft.protocol;

import java.io.Serializable;

public class BaseProtocol implements Serializable {

    private String act;
    private String func;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }


}
