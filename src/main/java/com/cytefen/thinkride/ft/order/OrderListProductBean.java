/*
 * Holds one product line of an order-list entry, filled from JSON by Gson through the annotated
 * keys and exposed only through plain getters and setters; being Serializable lets it be stored in
 * an Android Bundle or Intent extra.
 */
package com.cytefen.thinkride.ft.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderListProductBean implements Serializable {
    @SerializedName("cover")
    private String cover;
    @SerializedName("name")
    private String name;
    /**
     * Both prices are primitive doubles, so a missing JSON key leaves 0.0 rather than null, and
     * callers cannot tell an absent price from a free item.
     */
    @SerializedName("original_price")
    private double originalPrice;
    @SerializedName("price")
    private double price;
    @SerializedName("sku_name")
    private String skuName;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
