/*
 * Gson fills these fields from the JSON keys named in each annotation; an absent key leaves 0 or
 * null. Because it is Serializable, it can travel in an intent or bundle.
 */
package com.cytefen.thinkride.ft.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product of an order's details: what it is, its prices, how many, and its after-sales request.
 */
public class OrderDetailProductBean implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private double price;
    @SerializedName("original_price")
    private double originalPrice;
    @SerializedName("cover")
    private String cover;
    @SerializedName("num")
    private int num;
    /**
     * 0 when the key is absent.
     */
    @SerializedName("after_sales_id")
    private int afterSalesId;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getCover() {
        return cover;
    }

    public int getNum() {
        return num;
    }

    public int getAfterSalesId() {
        return afterSalesId;
    }
}
