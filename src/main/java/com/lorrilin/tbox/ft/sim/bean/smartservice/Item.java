/*
 * A read-only serializable bean: the class has no setters and no constructor taking values, so its
 * fields are filled by deserialization.
 */
package com.lorrilin.tbox.ft.sim.bean.smartservice;

import java.io.Serializable;

/** One point of a smart service pack's introduction: a title and its description. */
public class Item implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
