/*
 * Gson fills the private fields from the JSON keys named in SerializedName, so field names can
 * differ from their keys: code comes from wallpaperCode and cover from image. Only buyStatus has a
 * setter; every other field changes only by parsing the item again.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One wallpaper of a wallpaper list: its code, picture, name, prices, type (still or animated)
 * and buy status ("purchased" once bought).
 */
public class WallpaperItem {

    @SerializedName("wallpaperCode")
    private String code;
    @SerializedName("image")
    private String cover;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("originalPrice")
    private String originalPrice;
    @SerializedName("type")
    private String type;
    @SerializedName("buyStatus")
    private String buyStatus;

    public String getCode() {
        return code;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    /**
     * Another name for getName; both return the same field.
     */
    public String getTitle() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    /** The wallpaper list's click switches on this by buy state ("purchased", "notPurchased", "cannotBuy"). */
    public String getType() {
        return buyStatus;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    /**
     * Changes the state in place, for example to purchased, without parsing the item again.
     */
    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }
}
