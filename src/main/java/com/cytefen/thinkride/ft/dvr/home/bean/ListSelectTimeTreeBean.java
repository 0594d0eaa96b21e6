/*
 * Message bean that carries the recording time tree as a list of years, each nesting months, days
 * and hours, plus an integer list_type.
 */
package com.cytefen.thinkride.ft.dvr.home.bean;

import java.util.List;

public class ListSelectTimeTreeBean extends BaseJsonBean {
    private List<TimeData.Year> list;
    private int list_type;

    public List<TimeData.Year> getList() {
        return list;
    }

    public void setList(List<TimeData.Year> list) {
        this.list = list;
    }

    public int getList_type() {
        return list_type;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

}
