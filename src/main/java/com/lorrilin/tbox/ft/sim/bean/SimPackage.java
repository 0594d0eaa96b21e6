/*
 * Describes one SIM package offer as deserialized by Gson, with prices kept as strings. Two
 * getters switch on BleConnectionManager.isOverseas() at call time: getProductId returns id
 * instead of product_id, and getType returns cate instead of type. Title text is picked by the
 * caller's language flag, and the overseas buy limit is derived from is_flow.
 */
package com.lorrilin.tbox.ft.sim.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.BleConnectionManager;

public class SimPackage {

    /**
     * Read by getType in place of type when BleConnectionManager.isOverseas() is true.
     */
    @SerializedName("cate")
    private int cate;

    @Expose
    @SerializedName("description")
    private String description;

    /** 卖品ID */
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("img")
    private String img;

    @Expose
    @SerializedName("num")
    private int num;

    @Expose
    @SerializedName("original_price")
    private String originalPrice;

    /** 海外限购专用参数 */
    @SerializedName("is_flow")
    private int overseasIsFlow;
    /** 海外限购专用参数 */
    @SerializedName("intro")
    private String overseasIntro;

    @Expose
    @SerializedName("price")
    private String price;

    /**
     * Returned by getProductId only outside overseas mode.
     */
    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("sku_name")
    private String skuName;

    @Expose
    @SerializedName("sku_name_en")
    private String skuNameEn;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("title_en")
    private String titleEn;

    /**
     * Category returned by getType outside overseas mode.
     */
    @Expose
    @SerializedName("type")
    private int type;

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public int getNum() {
        return num;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getOverseasIntro() {
        return overseasIntro;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        // The identifier depends on BleConnectionManager.isOverseas() at call time, so the same object can
        // return different IDs if that flag changes.
        if (BleConnectionManager.isOverseas()) {
            // Overseas packages are identified by the id field and others by product_id, with no
            // fallback if the chosen one is null.
            return id;
        }
        return productId;
    }

    public String getSkuName() {
        return skuName;
    }

    /**
     * There is no fallback between languages: english=true returns titleEn even when it is null
     * and title is set.
     */
    public String getTitle(boolean english) {
        if (english) return titleEn;
        return title;
    }

    public int getType() {
        // Example: with cate=3 and type=1, this returns 3 when isOverseas() is true and 1
        // otherwise.
        if (BleConnectionManager.isOverseas()) {
            return cate;
        }
        return type;
    }

    public boolean isBuyLimit() {
        // Only the exact value 1 counts as buy-limited; 0, 2 or an absent key (read as 0) give
        // false.
        return overseasIsFlow == 1;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOverseasIntro(String overseasIntro) {
        this.overseasIntro = overseasIntro;
    }

    public void setOverseasIsFlow(int overseasIsFlow) {
        this.overseasIsFlow = overseasIsFlow;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuNameEn(String skuNameEn) {
        this.skuNameEn = skuNameEn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setType(int type) {
        this.type = type;
    }
}
