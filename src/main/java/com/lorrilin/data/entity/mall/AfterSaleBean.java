/*
 * Plain serializable record of one line item that can be ticked in a list: an int id, a selected
 * flag, a title, an image address, a unit price, a count and two more amounts. Every member is a
 * bare getter or setter with no checks, rounding or derived totals.
 */
package com.lorrilin.data.entity.mall;

import java.io.Serializable;

public class AfterSaleBean implements Serializable {
    private int id;
    /**
     * The is-prefixed name gives the accessors isSelected() and setSelected(), so bean-style tools
     * see a property named selected.
     */
    private boolean isSelected;
    private String title;
    private String imgUrl;
    /**
     * All three amounts are float, so sums built from them may carry binary rounding error;
     * nothing in this class rounds them.
     */
    private float price;
    private int count;
    private float couponPrice;
    private float channelPrice;


    public float getChannelPrice() {
        return channelPrice;
    }

    public int getCount() {
        return count;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public float getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChannelPrice(float channelPrice) {
        this.channelPrice = channelPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
