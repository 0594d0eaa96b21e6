/*
 * Serializable, Gson-mapped goods summary: name, current and original price as floats, a cover
 * image and an extra value of any shape. Every field carries @Expose and @SerializedName, so a
 * Gson set to honour @Expose still reads and writes all five.
 */
package com.lorrilin.data.entity.mall;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@NotProguard
public class GoodsInfo implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private float price;
    @Expose
    @SerializedName("originalPrice")
    private float originalPrice;
    @Expose
    @SerializedName("cover")
    private String cover;
    /**
     * Typed Object, so by default Gson fills it with whatever the JSON holds: a LinkedTreeMap for
     * an object, an ArrayList for an array or a Double for a number. Callers must check its type,
     * and Java serialization of this class works only if that value is itself Serializable.
     */
    @Expose
    @SerializedName("extra")
    private Object extra;

    public String getCover() {
        return cover;
    }

    public Object getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "GoodsInfo{" +
                "name='" + name + '\'' +
                ", price=" + price +
                ", originalPrice=" + originalPrice +
                ", cover='" + cover + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
