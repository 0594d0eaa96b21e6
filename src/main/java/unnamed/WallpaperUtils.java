/*
 * A pure factory: buildGoodsInfo copies its arguments into a new GoodsInfo and keeps the device
 * details in a new string map.
 */
package unnamed;

import com.lorrilin.data.entity.mall.GoodsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The goods a wallpaper from "my wallpapers" is bought as: name, price and cover, and in extra
 * what the order needs to name the wallpaper for the device.
 */
public class WallpaperUtils {

    public static GoodsInfo buildGoodsInfo(float price, String title, String cover, String code,
                                           String themeVersion, String wallpaperType, String chipType) {
        GoodsInfo info = new GoodsInfo();
        info.setName(title);
        info.setPrice(price);
        // The original price equals the price, so the goods carry no markdown.
        info.setOriginalPrice(price);
        info.setCover(cover);
        // Null arguments go into the map as they are, since HashMap accepts null values.
        Map<String, String> extra = new HashMap<>();
        extra.put("wallpaperCode", code);
        extra.put("themeVersion", themeVersion);
        extra.put("type", wallpaperType);
        extra.put("chipType", chipType);
        info.setExtra(extra);
        return info;
    }
}
