/*
 * A read-only serializable bean; the SIM activity shows getTitle and getPrice, and the price stays
 * a string printed as it comes.
 */
package com.lorrilin.tbox.ft.sim.bean.smartservice;

import java.io.Serializable;

/** An SMS package the overseas SIM shop offers: title, description and price. */
public class SmsPackageData implements Serializable {
    private String title;
    private String desc;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
