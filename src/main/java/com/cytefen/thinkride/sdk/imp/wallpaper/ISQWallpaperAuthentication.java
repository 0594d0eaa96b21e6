/*
 * Contract for requesting purchase of a wallpaper order from an activity, with the outcome sent
 * through a callback; the failure hook is optional and does nothing by default.
 */
package com.cytefen.thinkride.sdk.imp.wallpaper;

import android.app.Activity;

import com.cytefen.thinkride.sdk.data.SQWallpaperOrder;
import com.cytefen.thinkride.sdk.imp.theme.SQRequestPurchaseCallback;

public interface ISQWallpaperAuthentication {
    /**
     * 请求支付
     */
    void onRequestPurchase(Activity activity, SQWallpaperOrder order, SQRequestPurchaseCallback callback);

    /**
     * 支付请求失败
     */
    default void onRequestPurchaseFail(String errorMsg) {
    }
}
