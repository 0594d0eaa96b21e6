/*
 * Event object that carries a tuc string as its only data.
 */
package com.lorrilin.tbox.ft.tbox.event;

public class SimCardFreshEvent {
    public String tuc;

    public SimCardFreshEvent(String tuc) {
        this.tuc = tuc;
    }

    public String getTuc() {
        return tuc;
    }

    public void setTuc(String tuc) {
        this.tuc = tuc;
    }
}
