/*
 * Serializable wallpaper entry whose code, image, sample image, name, price, buy status and
 * dimension ratio are all held as strings, plus a separate purchased flag. buyStatus and
 * isPurchased are set independently, and nothing here keeps them in step. toString lists every
 * field.
 */
package com.cytefen.thinkride.sdk.data;

import java.io.Serializable;

public class SQWallpaper implements Serializable {
    /**
     * 唯一标识符
     */
    private String wallpaperCode;
    /**
     * 图片
     */
    private String image;
    /**
     * sampleImage ：样图
     */
    private String sampleImage;
    /**
     * 壁纸名称
     */
    private String name;
    /**
     * 价格
     */
    private String price;
    /**
     * 购买状态
     */
    private String buyStatus;
    /**
     * 尺寸比例
     */
    private String dimensionRatio;

    /**
     * 是否已经购买
     */
    private boolean isPurchased;

    public String getWallpaperCode() {
        return wallpaperCode;
    }

    public void setWallpaperCode(String wallpaperCode) {
        this.wallpaperCode = wallpaperCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSampleImage() {
        return sampleImage;
    }

    public void setSampleImage(String sampleImage) {
        this.sampleImage = sampleImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    /**
     * Kept as text; no parsing or validation of the ratio happens here.
     */
    public String getDimensionRatio() {
        return dimensionRatio;
    }

    public void setDimensionRatio(String dimensionRatio) {
        this.dimensionRatio = dimensionRatio;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    /**
     * The parameter drops the 'is' prefix, so it does not shadow the field and needs no 'this.'.
     */
    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    @Override
    public String toString() {
        // The boolean is printed inside quotes like the string fields, for example
        // isPurchased='true'.
        return "SQWallpaper{" +
                "wallpaperCode='" + wallpaperCode + '\'' +
                ", image='" + image + '\'' +
                ", sampleImage='" + sampleImage + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", buyStatus='" + buyStatus + '\'' +
                ", dimensionRatio='" + dimensionRatio + '\'' +
                ", isPurchased='" + isPurchased + '\'' +
                '}';
    }
}
