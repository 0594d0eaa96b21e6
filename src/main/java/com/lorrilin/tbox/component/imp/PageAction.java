/*
 * Declares the navigation and page actions a host supplies: security warning map, vehicle
 * location, fence setup, protocol, web, login, account and SIM pages, plus SIM renewal payment and
 * result reporting. Methods with default bodies do nothing unless an implementation overrides
 * them, so calling one that was not provided has no effect.
 */
package com.lorrilin.tbox.component.imp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.StringRes;

import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.tbox.ft.sim.SimCardInfoActivity;

import java.util.List;

import unnamed.DeviceInfo;

public interface PageAction {
    void checkPostNotification(Activity context);

    void toSecurityWarningMapPage(Context context, String url, String topTitle, List<SecurityWarning> securityWarnings, int check_item_index, int filtrate_state, int warning_type, int extra_integer_value, long extra_long_value, boolean stateBleNotify);

    void toVechiveLocationPage(Context context, String vechiveGUID, SecurityLocation tboxLocation);

    void updateTBoxView();

    void toFenceSetPage(Activity context, String fence_oem_guid, int is_operation_center, int fence_shape, double fence_location_lat, double fence_location_lng, int fence_radius_M);

    void toProtocolPage(Activity context, @StringRes int title_res_id, String url);

    /**
     * Returns a capability flag instead of opening a page.
     */
    boolean supportWechatWarning();

    void toAIRidingRecordListPage(Context context, DeviceInfo deviceInfo);

    /**
     * sim卡续费
     */
    default void simPay(SimCardInfoActivity context, String month, String price, String isFirstPay) {
    }

    /**
     * 支付结果上报服务器
     */
    default void simPayConfirmResult(SimCardInfoActivity context, String token_id, String vin_code) {
    }

    /**
     * 去登录页面
     */
    default void toLoginPage(Activity context) {
    }

    default void toAccountSecurityActivity(Activity activity) {
    }

    default void toWebPage(Activity activity, String url) {
    }

    /**
     * Declared without a default, unlike the surrounding SIM and page methods, so every
     * implementation must provide it.
     */
    void toSimCardInfoShopActivity(Activity activity, String simcardCode, String tel, boolean isPrimary);

    /**
     * 用户修改权限后
     */
    default void toCheckPermissActivity(Activity activity) {
    }

    /**
     * 当请求系统定位权限时
     */
    default void toCheckPermissLocation(Activity activity) {
    }
}
