/*
 * Preview screen for a user's custom wallpaper that adds SDK-driven payment to the base preview.
 * The purchase button either installs the wallpaper or, when it is not yet bought, asks the
 * presenter for the wallpaper package. onOrderCreated then hands the order number to the SDK
 * wallpaper authentication. Its payment callback marks the wallpaper purchased and refreshes the
 * page view.
 */
package com.cytefen.thinkride.ft.wallpaper;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.DeviceTheme;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.data.SQWallpaperOrder;
import com.cytefen.thinkride.sdk.imp.theme.SQRequestPurchaseCallback;

import unnamed.ConnectHelper;
import unnamed.CustomWallpaperPreviewView;
import unnamed.MessageEvent;
import unnamed.PageBaseView;
import unnamed.SqDevice;

/**
 * Description: SDK 版本自定义编辑用户（购买后的）壁纸详情
 */
public class CustomWallpaperPreviewActivity extends WallpaperPreviewActivity {

    /**
     * Packs the code, theme version and theme into the extras the base preview reads, then starts
     * the screen from the given context.
     */
    public static void launch(Context context, String wallpaperCode, String themeVersion, DeviceTheme theme) {
        Intent intent = new Intent(context, CustomWallpaperPreviewActivity.class);
        intent.putExtra(ARG_WALLPAPER_CODE, wallpaperCode);
        intent.putExtra(ARG_THEME_VERSION, themeVersion);
        intent.putExtra(ARG_THEME_EXTRA, theme);
        context.startActivity(intent);
    }

    @Override
    public PageBaseView getPageBaseView() {
        // Built once and cached, so later calls and the purchase callback all use the same view.
        if (pageView != null) {
            return pageView;
        }
        pageView = new CustomWallpaperPreviewView(this, new CustomWallpaperPreviewView.Callback() {

            @Override
            public void onPurchaseClick() {
                // Only the exact status "notPurchased" starts a purchase; a null wallpaperInfo or
                // any other status installs instead.
                if (wallpaperInfo != null && TextUtils.equals(wallpaperInfo.getBuyStatus(), "notPurchased")) {
                    pageView.setLoading(false);
                    mPresenter.loadWallpaperPackage(wallpaperInfo.getWallpaperCode(), getChipType(), getDeviceVersion(), getWallpaperType());
                } else {
                    installWallpaper();
                }
            }
        });
        return pageView;
    }

    public final String getWallpaperType() {
        SqDevice device = ConnectHelper.getInstance().getSelectedDevice();
        if (device == null) {
            return "";
        } else {
            String version = device.getThemeVersion();
            // No selected device gives an empty string, and a device with an empty theme version
            // gives "F".
            return TextUtils.isEmpty(version) ? "F" : version;
        }
    }

    @Override
    public void onOrderCreated(String orderNumber, String errorMessage) {
        pageView.setLoading(true);
        // An empty order number means order creation failed: the error goes to the authentication
        // object when one is set, and no payment starts.
        if (TextUtils.isEmpty(orderNumber)) {
            LogWrapper.e("CustomWallpaperPreviewActivity", "订单创建失败::" + errorMessage);
            if (SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication() != null) {
                SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication().onRequestPurchaseFail(errorMessage);
            }
            return;
        }
        SQWallpaperOrder order = new SQWallpaperOrder(orderNumber);
        SQSdk.getSQWallpaperOperator().getSQWallpaperAuthentication().onRequestPurchase(this, order, new SQRequestPurchaseCallback() {

            @Override
            public void onPaymentSuccess(String orderNumber, String transactionNumber) {
                LogWrapper.e("CustomWallpaperPreviewActivity", "壁纸支付成功::" + orderNumber + " - " + transactionNumber);
                // Broadcasts MessageEvent code 461 before the local state changes.
                EventBus.getDefault().post(new MessageEvent(461));
                // Flipping the local status makes the next purchase click install rather than buy
                // again.
                wallpaperInfo.setBuyStatus("purchased");
                pageView.setWallpaperInfo(wallpaperInfo);
            }

            @Override
            public void onPaymentFail(String errorMessage) {
                LogWrapper.e("CustomWallpaperPreviewActivity", "壁纸支付失败::" + errorMessage);
                showToast("壁纸支付失败::" + errorMessage);
            }
        });
    }
}
