package com.cytefen.thinkride.sdk.imp.theme;

import android.app.Activity;

import com.cytefen.thinkride.sdk.data.SQThemeOrder;

/**
 * 主题购买接口
 */
public interface ISQThemeAuthentication {

    /**
     * 请求购买主题
     *
     * @param activity
     * @param order      1.paymentMode：0->本App支付，1->第三方App支付; <br>
     *                   2.thirdPartyAppName：支付第三方App name
     */
    void onRequestPurchase(Activity activity, SQThemeOrder order, SQRequestPurchaseCallback callback);

}
