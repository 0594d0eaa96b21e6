/*
 * Holds one wallpaper's details as sent by the server, plus two fields the app sets itself: an
 * UpgradeTask and a translated file size. Server fields are mapped through @SerializedName to
 * snake_case JSON keys. getStoragePath derives the local download folder from the wallpaper code,
 * and the presenter hands a loaded instance to the view through onWallpaperInfoLoaded.
 */
package com.cytefen.thinkride.ft.wallpaper.entity;

import android.content.Context;
import android.os.Environment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

import unnamed.StorageUtil;
import unnamed.UpgradeTask;

public class WallpaperInfo implements Serializable {
    @Expose
    @SerializedName("wallpaper_code")
    private String wallpaperCode; //-	壁纸编码
    @Expose
    @SerializedName("image")
    private String image; //-	壁纸封面地址
    @Expose
    @SerializedName("sample_image")
    private String sampleImage; //-	壁纸样本图
    @Expose
    @SerializedName("name")
    private String name; //-	壁纸名称
    @Expose
    @SerializedName("tip_message")
    private String tipMessage; //-	壁纸提示语

    @Expose
    @SerializedName("is_small_system")
    private boolean isSmallSystem; //boolean	展示小系统壁纸选项时标记该壁纸是否为小系统支持的壁纸
    @Expose
    @SerializedName("theme_id")
    private int themeId; //int	主题的分类id
    @Expose
    @SerializedName("describe")
    private String describe; //-	壁纸描述
    @Expose
    @SerializedName("buy_status")
    private String buyStatus; //-	购买状态
    /**
     * Kept as text rather than a number, so the price is shown exactly as the server formats it.
     */
    @Expose
    @SerializedName("price")
    private String price; //-	壁纸价格
    private UpgradeTask upgradeTask;
    /**
     * Unannotated, like upgradeTask. Because it is an int, sizes above Integer.MAX_VALUE cannot be
     * stored, and it reads 0 until it is set.
     */
    private int translatedFileSize;

    public String getBuyStatus() {
        return buyStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSampleImage() {
        return sampleImage;
    }

    /**
     * Joins the storage root, the Downloads directory name, a fixed Wallpaper folder and the
     * wallpaper code with the platform separator. For example, root /storage/emulated/0 and code
     * A1 give /storage/emulated/0/Download/Wallpaper/A1. A null code is appended as the text null,
     * and no directory is created here.
     */
    public String getStoragePath(Context context) {
        return StorageUtil.getStorageRoot(context) + File.separator + Environment.DIRECTORY_DOWNLOADS +
                File.separator + "Wallpaper" + File.separator + wallpaperCode;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public int getTranslatedFileSize() {
        return translatedFileSize;
    }

    public UpgradeTask getUpgradeTask() {
        return upgradeTask;
    }

    public String getWallpaperCode() {
        return wallpaperCode;
    }

    public boolean isSmallSystem() {
        return isSmallSystem;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSampleImage(String sampleImage) {
        this.sampleImage = sampleImage;
    }

    public void setSmallSystem(boolean smallSystem) {
        isSmallSystem = smallSystem;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public void setTranslatedFileSize(int translatedFileSize) {
        this.translatedFileSize = translatedFileSize;
    }

    public void setUpgradeTask(UpgradeTask upgradeTask) {
        this.upgradeTask = upgradeTask;
    }

    public void setWallpaperCode(String wallpaperCode) {
        this.wallpaperCode = wallpaperCode;
    }

    /**
     * Includes upgradeTask through that object's own toString, so the output grows with it.
     */
    @Override
    public String toString() {
        return "WallpaperInfo{" +
                "wallpaperCode='" + wallpaperCode + '\'' +
                ", image='" + image + '\'' +
                ", sampleImage='" + sampleImage + '\'' +
                ", name='" + name + '\'' +
                ", tipMessage='" + tipMessage + '\'' +
                ", isSmallSystem=" + isSmallSystem +
                ", themeId=" + themeId +
                ", describe='" + describe + '\'' +
                ", buyStatus='" + buyStatus + '\'' +
                ", price='" + price + '\'' +
                ", upgradeTask=" + upgradeTask +
                ", translatedFileSize=" + translatedFileSize +
                '}';
    }
}
