/*
 * Acts as a static, process-wide hub between the TBox module and the host app. The host calls init
 * to register its HTTP, permission, page-navigation and center-control implementations. Each
 * getter then returns the registered one or, if it is null, a fresh placeholder whose methods do
 * nothing and answer false or null; the page placeholder answers true for WeChat warnings. Feature
 * settings come from setInitParams or are built lazily from the default preset. Two listener lists
 * collect subscribers for TBox info changes and incoming BLE messages, and the matching on methods
 * pass each event to them in the order they were added.
 */
package com.lorrilin.tbox.component;

import android.app.Activity;
import android.content.Context;

import com.pelnorex.thinkride.base.BaseActivity;
import com.lorrilin.data.oem.security.SecurityWarning;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.centercontrol.authority.CurrentLocationListener;
import com.lorrilin.tbox.centercontrol.authority.adduser.LocationSearchResultListener;
import com.lorrilin.tbox.component.imp.BleMsgListener;
import com.lorrilin.tbox.component.imp.CenterControlAction;
import com.lorrilin.tbox.component.imp.IHttp;
import com.lorrilin.tbox.component.imp.OnTBoxInfoChangeListener;
import com.lorrilin.tbox.component.imp.PageAction;
import com.lorrilin.tbox.component.imp.PermissionCallback;
import com.lorrilin.tbox.ft.tbox.http.IGpsApi;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;
import com.lorrilin.tbox.ft.tbox.http.pioneer.api.TBoxPioneerApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

import unnamed.DeviceInfo;

public class TBoxComponent {
    /**
     * Last total mileage seen by onOnTBoxInfoChangeListener; it starts at 0 and keeps its value
     * until the next info update.
     */
    public static float TOTAL_MILEAGE;
    public static IHttp httpApi;
    public static PermissionCallback permissionCallback;
    public static PageAction pageAction;
    public static CenterControlAction centerControlAction;
    public static InitParams initParams;
    /**
     * Created on the first add; while it is null, nothing has ever subscribed.
     */
    public static List<OnTBoxInfoChangeListener> tboxInfoChangeListeners;
    public static List<BleMsgListener> bleMsgListeners;


    /**
     * Skips a listener already in the list (by equals), so registering the same one twice still
     * delivers each message only once.
     */
    public static void addBleMsgListener(BleMsgListener l) {
        if (bleMsgListeners == null) {
            bleMsgListeners = new ArrayList<>();
        }
        if (bleMsgListeners.contains(l)) {
            return;
        }
        bleMsgListeners.add(l);
    }

    public static void addOnTBoxInfoChangeListener(OnTBoxInfoChangeListener l) {
        if (tboxInfoChangeListeners == null) {
            tboxInfoChangeListeners = new ArrayList<>();
        }
        if (tboxInfoChangeListeners.contains(l)) {
            return;
        }
        tboxInfoChangeListeners.add(l);
    }

    /**
     * 获取中控的交互接口
     */
    public static CenterControlAction getCenterControlAction() {
        // A new placeholder is built on every call while nothing is registered, so a reference
        // kept from before init keeps pointing at the placeholder and never turns into the host's
        // action.
        return centerControlAction == null ? new CenterControlAction() {
            @Override
            public boolean isDeviceBond(String sn) {
                return false;
            }

            @Override
            public void onScanBleActivityDestroy() {

            }

            @Override
            public void removeBondDevice() {

            }

            @Override
            public void addScanBleListener() {

            }

            @Override
            public void checkPermissionAndScanBle(BaseActivity baseActivity) {

            }

            @Override
            public void getCurrentLocation(Context context, CurrentLocationListener listener) {
            }

            @Override
            public void searchByKeyword(Context context, String keyword, LocationSearchResultListener listener) {
            }

            @Override
            public String getCurrentUUID() {
                // Callers get null as the current UUID until a real action is registered.
                return null;
            }

            @Override
            public void requestBTKeyDistance(int distance) {

            }

            @Override
            public void requestBTKeyDisconnect() {

            }

            @Override
            public void requestBTKeyState(int state) {

            }

            @Override
            public boolean isSupportSoundCustom() {
                // Reports custom sound as unsupported, which hides the custom row in the sound
                // effect settings view.
                return false;
            }

            @Override
            public boolean isSupportSelfInspection() {
                return false;
            }

            @Override
            public Context getGlobleContext() {
                return null;
            }

            @Override
            public void modeLoseStatusNotify(String sn, int loseStatus) {

            }
        } : centerControlAction;
    }

    /**
     * 获取接口超类
     */
    public static IHttp getIHttp() {
        // The placeholder returns null for every API and for the base URL and headers, so requests
        // depend on the host's IHttp passed to init.
        return httpApi != null ? httpApi : new IHttp() {
            @Override
            public ITBoxApi getSelfTBoxApi() {
                return null;
            }

            @Override
            public String getBaseUrl() {
                return null;
            }

            @Override
            public Headers getHeaders() {
                return null;
            }

            @Override
            public IGpsApi getGpsApi() {
                return null;
            }

            @Override
            public TBoxPioneerApi getTBoxPioneerApi() {
                return null;
            }
        };
    }

    public static InitParams getInitParams() {
        // Built once with defaultBuild and cached. A setInitParams call made earlier takes
        // precedence, and one made later replaces the cached preset.
        if (initParams == null) {
            initParams = new InitParams.Builder().defaultBuild();
        }
        return initParams;
    }

    public static PageAction getPageAction() {
        return pageAction != null ? pageAction : new PageAction() {
            @Override
            public void toSecurityWarningMapPage(Context context, String uuid, String imei, List<SecurityWarning> data, int position, int count, int dayCount, int ride, long driveTime, boolean isEvReport) {

            }

            @Override
            public void toFenceSetPage(Activity activity, String uuid, int shape, int base, double lon, double lat, int range) {

            }

            @Override
            public void toVechiveLocationPage(Context context, String uuid, SecurityLocation securityLocation) {

            }

            @Override
            public void toAIRidingRecordListPage(Context context, DeviceInfo info) {

            }

            @Override
            public void updateTBoxView() {
            }

            @Override
            public void toProtocolPage(Activity activity, int index, String deviceModel) {
            }

            @Override
            public void toSimCardInfoShopActivity(Activity context, String iccid, String imei, boolean isInShop) {

            }

            @Override
            public boolean supportWechatWarning() {
                // Unlike the other placeholder answers, this one defaults to true, so WeChat
                // warnings count as supported when no page action is registered.
                return true;
            }

            @Override
            public void checkPostNotification(Activity activity) {

            }
        };
    }

    public static PermissionCallback getPermissionCallback() {
        return permissionCallback != null ? permissionCallback :
                new PermissionCallback() {
                    @Override
                    public boolean checkLocationPermission(Context context) {
                        // Without a registered callback, location permission is reported as not
                        // granted.
                        return false;
                    }
                };
    }

    /**
     * tbox 外部请求对应的接口
     *
     * @param api                     请求接口
     * @param permissionCallback      权限申请
     * @param pageAction              页面之间跳转接口
     * @param onCenterControlListener 中控触发接口
     */
    public static void init(IHttp api, PermissionCallback permissionCallback, PageAction pageAction, CenterControlAction onCenterControlListener) {
        // Each argument replaces the stored one unconditionally, and passing null brings back the
        // placeholder behaviour of the matching getter. initParams and both listener lists are
        // left as they are.
        httpApi = api;
        TBoxComponent.permissionCallback = permissionCallback;
        TBoxComponent.pageAction = pageAction;
        centerControlAction = onCenterControlListener;
    }

    public static void onOnTBoxInfoChangeListener(TBoxInfo TBoxInfo) {
        // Mileage is recorded before the listener check, so it updates even when nobody has
        // subscribed; the info object must not be null.
        TOTAL_MILEAGE = TBoxInfo.getTotalMileage();

        if (tboxInfoChangeListeners == null || tboxInfoChangeListeners.size() == 0) {
            return;
        }
        // Listeners are called synchronously on the caller's thread, in the order they were added.
        for (OnTBoxInfoChangeListener l : tboxInfoChangeListeners) {
            l.onDataTBoxChange(TBoxInfo);
        }
    }

    public static void removeOnTBoxInfoChangeListener(OnTBoxInfoChangeListener l) {
        if (tboxInfoChangeListeners == null) {
            return;
        }
        // Because add blocks duplicates, at most one entry matches and is removed; a listener that
        // was never added is ignored.
        tboxInfoChangeListeners.remove(l);
    }


    public static void removeBleMsgListener(BleMsgListener l) {
        if (bleMsgListeners == null) {
            return;
        }
        if (bleMsgListeners.contains(l)) {
            bleMsgListeners.remove(l);
        }
    }

    public static void setInitParams(InitParams initParams) {
        TBoxComponent.initParams = initParams;
    }

    /**
     * 收到蓝牙消息
     */
    public static void onReceivedBleMsg(JSONObject jsonObject) {
        // Does nothing if no BLE listener was ever added. Otherwise it hands the same JSONObject
        // instance to each listener in registration order, so a listener that changes it affects
        // every listener after it.
        if (bleMsgListeners != null) {
            for (BleMsgListener l : bleMsgListeners) {
                l.onReceivedBleMsg(jsonObject);
            }
        }
    }

}
