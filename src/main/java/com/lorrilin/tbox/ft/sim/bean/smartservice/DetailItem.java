/*
 * Plain data holder for one detail entry, carrying a title, a description and a tips string, with
 * getters, setters and a readable toString.
 */
package com.lorrilin.tbox.ft.sim.bean.smartservice;

import java.io.Serializable;

public class DetailItem implements Serializable {
    private String desc;
    private String tips;
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints title first whatever the field order, and quotes every value, so a null field
        // shows as 'null' inside quotes.
        return "DetailItem{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", tips='" + tips + '\'' +
                '}';
    }
}
