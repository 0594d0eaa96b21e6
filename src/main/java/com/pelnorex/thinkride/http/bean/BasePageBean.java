/*
 * A Gson bean for one page of a paged reply: the list covers only this page, while count is the
 * total over all pages.
 */
package com.pelnorex.thinkride.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" of a paged answer: this page's items and the total count over all pages.
 */
public class BasePageBean<T> implements Serializable {

    /**
     * The total across all pages; compare it with the number of items loaded so far to tell
     * whether more pages remain.
     */
    @SerializedName("count")
    private int count;

    /**
     * Gson leaves this null when the reply has no "list" key, so callers check before iterating.
     */
    @SerializedName("list")
    private List<T> list;

    public int getCount() {
        return count;
    }

    public List<T> getList() {
        return list;
    }
}
