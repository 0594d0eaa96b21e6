/*
 * Builds a GoodsInfo for a wallpaper purchase in one static call, copying name and price and
 * packing the wallpaper's code, versions and chip type into a string map set as its extra.
 */
package unnamed;

import com.lorrilin.data.entity.mall.GoodsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The goods a wallpaper purchase opens the pay page with: name and prices, and in extra what the
 * order needs to name the wallpaper for the device (code, versions, chip type).
 */
public class GoodsInfoBuilder {

    public static GoodsInfo build(float price, String originalPrice, String name, String code,
                                  String version, String themeVersion, String chipType) {
        GoodsInfo info = new GoodsInfo();
        info.setName(name);
        info.setPrice(price);
        // The sale price is the fallback: an originalPrice of null or "abc" makes parseFloat
        // throw, so a price of 9.9 then also gives an original price of 9.9.
        float original = price;
        try {
            original = Float.parseFloat(originalPrice);
        } catch (Exception e) {
            // An unreadable original price is shown as the price itself.
        }
        info.setOriginalPrice(original);
        // Null arguments are stored as null values, which HashMap accepts.
        Map<String, String> extra = new HashMap<>();
        extra.put("wallpaperCode", code);
        extra.put("version", version);
        extra.put("themeVersion", themeVersion);
        extra.put("chipType", chipType);
        info.setExtra(extra);
        return info;
    }
}
