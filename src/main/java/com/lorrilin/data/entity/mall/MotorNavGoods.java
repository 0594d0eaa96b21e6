/*
 * Goods record that Gson fills from JSON and that can be written to an Android Parcel: title, SKU
 * name, description, image, product id, type codes, a duration and two float prices. cate,
 * goodsType and img have no @Expose, so a Gson set to honour @Expose skips those three but still
 * reads the rest. The only constructor takes a Parcel, so Gson creates instances without running
 * any constructor, and unset fields keep Java defaults. The Parcel constructor and writeToParcel
 * must list the fields in the same order.
 */
package com.lorrilin.data.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MotorNavGoods implements Parcelable {
    @SerializedName("cate")
    private int cate;
    /**
     * 服务描述
     */
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * 商品类型
     */
    @SerializedName("goods_type")
    private int goodsType;
    /**
     * 导航栏商品图片
     */
    @SerializedName("img")
    private String img;
    /**
     * 当前价格
     */
    @Expose
    @SerializedName("price")
    private float price;
    /**
     * 老价格
     */
    @Expose
    @SerializedName("original_price")
    private float originalPrice;

    /**
     * Product id is kept as a String, so the value passes through JSON and the Parcel as text.
     */
    @Expose
    @SerializedName("product_id")
    private String productId;

    /**
     * 子标题
     */
    @Expose
    @SerializedName("sku_name")
    private String skuName;
    /**
     * 服务时长
     */
    @Expose
    @SerializedName("time")
    private int time;
    /**
     * 标题
     */
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * 类型
     */
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Reads type, title, skuName, time, price, originalPrice, productId, description, cate,
     * goodsType and img in that order, matching writeToParcel. Reordering either side shifts every
     * later value, e.g. a float read where an int was written.
     */
    public MotorNavGoods(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.skuName = in.readString();
        this.time = in.readInt();
        // Prices go through the Parcel as float, the same type as the fields, so the round trip
        // loses no precision.
        this.price = in.readFloat();
        this.originalPrice = in.readFloat();
        this.productId = in.readString();
        this.description = in.readString();
        this.cate = in.readInt();
        this.goodsType = in.readInt();
        this.img = in.readString();
    }

    public int getCate() {
        return cate;
    }

    public String getDescription() {
        return description;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getImg() {
        return img;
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

    public String getSkuName() {
        return skuName;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setImg(String img) {
        this.img = img;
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

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract with the Parcel constructor; a new field must be added at
     * the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.skuName);
        dest.writeInt(this.time);
        dest.writeFloat(this.price);
        dest.writeFloat(this.originalPrice);
        dest.writeString(this.productId);
        dest.writeString(this.description);
        dest.writeInt(this.cate);
        dest.writeInt(this.goodsType);
        dest.writeString(this.img);
    }

    /**
     * Android's Parcel code looks up this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<MotorNavGoods> CREATOR = new Creator<MotorNavGoods>() {
        @Override
        public MotorNavGoods createFromParcel(Parcel in) {
            return new MotorNavGoods(in);
        }

        @Override
        public MotorNavGoods[] newArray(int size) {
            return new MotorNavGoods[size];
        }
    };

    /**
     * Leaves out cate and goodsType, and prints the int type inside quotes.
     */
    @Override
    public String toString() {
        return "MotorNavGood{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", skuName='" + skuName + '\'' +
                ", time=" + time +
                ", price=" + price +
                ", originalPrice=" + originalPrice +
                ", productId='" + productId + '\'' +
                ", description='" + description + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
