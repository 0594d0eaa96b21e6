/*
 * Data holder for one smart-service package offer: id, title, intro, current and original price, a
 * product id, a list of Item entries and a nested Detail. The @SerializedName annotations give
 * Gson the JSON keys, so originalPrice and productId map to original_price and product_id, while
 * the unannotated fields use their own names.
 */
package com.lorrilin.tbox.ft.sim.bean.smartservice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SmartServicePackage implements Serializable {
    private int id;
    private String title;
    private String intro;

    /**
     * Stored as float, so an amount like 0.1 is held only approximately; if the key is missing,
     * Gson leaves the primitive at 0.
     */
    @SerializedName("price")
    private float price;

    @SerializedName("original_price")
    private float originalPrice;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("items")
    private List<Item> items;

    @SerializedName("detail")
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public List<Item> getItems() {
        return items;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Unlike id, price and originalPrice are wrapped in quotes as if they were strings, though
        // both are floats.
        return "SmartServicePackage{" +
                "id=" + id  +
                ", title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", price='" + price + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", productId='" + productId + '\'' +
                ", items=" + items +
                ", detail=" + detail +
                '}';
    }
}
