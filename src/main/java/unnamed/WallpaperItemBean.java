/*
 * A read-only record. Gson fills its private fields from the JSON keys in SerializedName, and
 * there are no setters. Field names match their keys, unlike WallpaperItem, which maps the same
 * wallpaperCode and image keys to other names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One wallpaper of the lists the SDK hands to a host app: its code, picture, sample picture,
 * name, price and buy status ("purchased" once bought).
 */
public class WallpaperItemBean {

    @SerializedName("wallpaperCode")
    private String wallpaperCode;
    @SerializedName("image")
    private String image;
    @SerializedName("sampleImage")
    private String sampleImage;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("buyStatus")
    private String buyStatus;

    public String getWallpaperCode() {
        return wallpaperCode;
    }

    public String getImage() {
        return image;
    }

    public String getSampleImage() {
        return sampleImage;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getBuyStatus() {
        return buyStatus;
    }
}
