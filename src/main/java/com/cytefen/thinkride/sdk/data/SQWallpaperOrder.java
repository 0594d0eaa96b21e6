/*
 * Serializable wallpaper order record with the same shape as SQThemeOrder. The constructor fixes
 * the order number, and no code here sets sign, so getSign returns null on a newly built instance;
 * toString prints both fields.
 */
package com.cytefen.thinkride.sdk.data;

import java.io.Serializable;

public class SQWallpaperOrder implements Serializable {
    private String oderNo;
    private String sign;

    public SQWallpaperOrder(String oderNo) {
        this.oderNo = oderNo;
    }

    public String getOderNo() {
        return oderNo;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "SQWallpaperOrder{" +
                "oderNo='" + oderNo + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
