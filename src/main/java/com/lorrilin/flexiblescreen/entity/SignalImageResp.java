/*
 * Gson-mapped page of SignalImage results. It holds the total count, the page count and the list
 * of images on this page.
 */
package com.lorrilin.flexiblescreen.entity;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.entity.mall.SignalImage;

import java.util.List;

@NotProguard
public class SignalImageResp {
    @Expose
    @SerializedName("count")
    private int count;
    /**
     * The JSON key is "pages", but the field and its accessors are named page.
     */
    @Expose
    @SerializedName("pages")
    private int page;
    @Expose
    @SerializedName("list")
    private List<SignalImage> list;

    public int getCount() {
        return count;
    }

    public List<SignalImage> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<SignalImage> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
