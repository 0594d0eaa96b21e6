/*
 * One navigation entry read by Gson from the keys alias, banner_tag, goods_parts_tag, id and
 * title, with plain accessors only. No field has @Expose, so a Gson built to require @Expose would
 * leave every field at its default.
 */
package com.lorrilin.data.entity.mall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MallMenu implements Serializable {

    /**
     * 导航栏超链接
     */
    @SerializedName("alias")
    private String alias;
    /**
     * 轮播图类型
     */
    @SerializedName("banner_tag")
    private String bannerTag;
    /**
     * The only int field: a missing goods_parts_tag key leaves 0, which cannot be told apart from
     * a sent 0.
     */
    @SerializedName("goods_parts_tag")
    private int goodsPartsTag;
    /**
     * 导航栏Id
     */
    @SerializedName("id")
    private String id;
    /**
     * 导航栏 名字
     */
    @SerializedName("title")
    private String title;


    public String getAlias() {
        return alias;
    }

    public String getBannerTag() {
        return bannerTag;
    }

    public int getGoodsPartsTag() {
        return goodsPartsTag;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBannerTag(String bannerTag) {
        this.bannerTag = bannerTag;
    }

    public void setGoodsPartsTag(int goodsPartsTag) {
        this.goodsPartsTag = goodsPartsTag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }




}
