/*
 * Models a top-level theme category from JSON, the root of a two-level tree. Its own fields use
 * the same JSON keys as SubThemeCategory, and children holds the next level. Since
 * SubThemeCategory is also Serializable, a whole category with its children can be serialized, as
 * long as the list object itself is serializable. Gson's default List type, ArrayList, is
 * serializable.
 */
package com.lorrilin.data.entity.mall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ThemeCategory implements Serializable {
    @SerializedName("cate_id")
    @Expose
    private int cateId;
    @SerializedName("pid")
    @Expose
    private int pid;
    @SerializedName("cate_name")
    @Expose
    private String name;
    @SerializedName("cate_code")
    @Expose
    private String code;
    @SerializedName("cover")
    @Expose
    private String cover;
    /**
     * Stays null when the JSON has no "children" key. getChildren returns this same list object,
     * so changes made through it show up here.
     */
    @SerializedName("children")
    @Expose
    private List<SubThemeCategory> children;

    public int getCateId() {
        return cateId;
    }

    public List<SubThemeCategory> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setChildren(List<SubThemeCategory> children) {
        this.children = children;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * The children are printed through List.toString, which calls each SubThemeCategory's
     * toString.
     */
    @Override
    public String toString() {
        return "ThemeCategory{" +
                "cateId=" + cateId +
                ", pid=" + pid +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", cover='" + cover + '\'' +
                ", children=" + children +
                '}';
    }

    /**
     * Gson uses this no-arg constructor. The full constructor below stores the given list as is,
     * without copying it.
     */
    public ThemeCategory() {
    }

    public ThemeCategory(int cateId, int pid, String name, String code, String cover,
                         List<SubThemeCategory> children) {
        this.cateId = cateId;
        this.pid = pid;
        this.name = name;
        this.code = code;
        this.cover = cover;
        this.children = children;
    }
}
