/*
 * Models a second-level theme category, the entries held in ThemeCategory's children list. Gson
 * reads it with the same JSON keys as its parent: cate_id, pid, cate_name, cate_code and cover.
 * Being Serializable lets it travel through Java serialization, for example inside a serialized
 * ThemeCategory.
 */
package com.lorrilin.data.entity.mall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubThemeCategory implements Serializable {
    @SerializedName("cate_id")
    @Expose
    private int cateId;//分类 id
    @SerializedName("pid")
    @Expose
    private int pid;
    @SerializedName("cate_name")
    @Expose
    private String name;//名称
    @SerializedName("cate_code")
    @Expose
    private String code;
    @SerializedName("cover")
    @Expose
    private String cover;//图片

    /**
     * Sets all five fields at once; the class has no no-arg constructor.
     */
    public SubThemeCategory(int cateId, int pid, String name, String code, String cover) {
        this.cateId = cateId;
        this.pid = pid;
        this.name = name;
        this.code = code;
        this.cover = cover;
    }

    public int getCateId() {
        return cateId;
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
     * The cateId value is printed under the label "id", unlike ThemeCategory's toString.
     */
    @Override
    public String toString() {
        return "SubThemeCategory{" +
                "id=" + cateId +
                ", pid=" + pid +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", cover='" + cover + '\'' +
                '}';
    }
}
