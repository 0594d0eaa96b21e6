/*
 * Plain data holder for a package's detail block: a free-text description plus a list of
 * DetailItem entries, with toString printing the list through each item's own toString.
 */
package com.lorrilin.tbox.ft.sim.bean.smartservice;

import java.io.Serializable;
import java.util.List;

public class Detail implements Serializable {

    /**
     * Null until set; getItems hands back this same list object, so a caller's changes to it show
     * up here.
     */
    private List<DetailItem> items;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public List<DetailItem> getItems() {
        return items;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItems(List<DetailItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "Detail{" +
                "items=" + items +
                ", desc='" + desc + '\'' +
                '}';
    }
}
