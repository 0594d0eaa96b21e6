/*
 * Models a purchasable theme item: id, name, type, current and original price, and cover image.
 * Gson fills it from keys such as theme_id and original_price, and it is Serializable so it can be
 * passed between components. The fields have @SerializedName but no @Expose, so a Gson instance
 * set to handle exposed fields only skips every one of them.
 */
package com.lorrilin.data.entity.mall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeGoods implements Serializable {
    @SerializedName("theme_id")
    private int themeId;
    @SerializedName("theme_name")
    private String themeName;
    @SerializedName("type")
    private int type;
    /**
     * Prices are floats, so a value such as 0.1 is stored only approximately. This class does no
     * rounding for display.
     */
    @SerializedName("price")
    private float price;
    @SerializedName("original_price")
    private float originalPrice;
    @SerializedName("cover")
    private String cover;

    /**
     * Sets every field at once; there is no no-arg constructor.
     */
    public ThemeGoods(int themeId, String themeName, int type, float price, float originalPrice, String cover) {
        this.themeId = themeId;
        this.themeName = themeName;
        this.type = type;
        this.price = price;
        this.originalPrice = originalPrice;
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getType() {
        return type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
