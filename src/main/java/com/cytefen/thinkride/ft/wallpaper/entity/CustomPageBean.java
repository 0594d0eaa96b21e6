/*
 * Generic page envelope that Gson fills from a paged response: one page's item list together with
 * the total item count, the page count and a support flag, which the presenter reads to feed the
 * view's paging.
 */
package com.cytefen.thinkride.ft.wallpaper.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomPageBean<T> implements Serializable {
    @SerializedName("count")
    private int count; //数据总条数
    @SerializedName("pages")
    private int pages; //总页数

    /**
     * Passed to the view unchanged by the wallpaper list request, and reported as false whenever
     * that load fails.
     */
    @SerializedName("isSupportCustom")
    private boolean isSupportCustom;

    @SerializedName("list")
    private List<T> list;

    public int getCount() {
        return count;
    }

    public List<T> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public boolean isSupportCustom() {
        return isSupportCustom;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setSupportCustom(boolean supportCustom) {
        isSupportCustom = supportCustom;
    }
}
