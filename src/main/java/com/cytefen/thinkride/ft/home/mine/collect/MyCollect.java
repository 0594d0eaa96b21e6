/*
 * Holds one favourited product as parsed from JSON by Gson, where each field is filled from the
 * JSON key named in its annotation. Besides plain getters and setters, it has two text getters
 * that format the prices for display.
 */
package com.cytefen.thinkride.ft.home.mine.collect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MyCollect implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("category_id")
    private int categoryId; // 商品类别ID
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("images")
    private List<String> images;
    @SerializedName("stock_num")
    private int stockNum;
    @SerializedName("sale_num")
    private int saleNum;
    @SerializedName("original_price")
    private double originalPrice; // 原价
    @SerializedName("price")
    private double price;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Rounds to two decimal places with HALF_UP, so 12.5 becomes "12.50" and 3.456 becomes "3.46".
     * The BigDecimal is built from the exact binary value of the double, so a value stored just
     * below a half can round down: 1.005 is held as 1.00499… and gives "1.00".
     */
    public String getOriginalPriceText() {
        return new BigDecimal(originalPrice).setScale(2, RoundingMode.HALF_UP).toString();
    }

    public double getPrice() {
        return price;
    }

    /**
     * Uses the same two-decimal HALF_UP formatting as getOriginalPriceText, for example 9.9
     * becomes "9.90".
     */
    public String getPriceText() {
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toString();
    }

    public int getSaleNum() {
        return saleNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getType() {
        return type;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
