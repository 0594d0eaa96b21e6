/*
 * Static helpers for T-Box devices. Most calls send one HTTP request through TBoxComponent's API
 * with the account token, run it on the io scheduler, and pass the result to a caller's consumer
 * or post a TBoxEvent on EventBus. Shared static state holds a cached alarm-type string keyed by
 * address, the OTA check status for each address, and a dialog handle. The OTA check runs in
 * order: setCanQueryHasOta marks an address TYPE_CHECK_ING and calls queryHasOtaFunction, whose
 * response marks it TYPE_CHECKED and posts event 1 if an update exists. Bind checks read the state
 * from AddressStatusUtil and show dialogs for unbound devices.
 */
package com.lorrilin.tbox.ft.tbox;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.dialog.BindDeviceDialogDelegate;
import com.lorrilin.tbox.dialog.BindDeviceUseDialogDelegate;
import com.lorrilin.tbox.ft.tbox.bean.AlarmSetConfig;
import com.lorrilin.tbox.ft.tbox.bean.ImeiInfo;
import com.lorrilin.tbox.ft.tbox.bean.TBoxHasOtaBean;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaCreateTaskBean;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaHasTaskBean;
import com.lorrilin.tbox.ft.tbox.bean.TBoxOtaResultBean;
import com.lorrilin.tbox.ft.tbox.constant.TBoxEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AddressStatusUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BleConnectionManager;
import io.reactivex.disposables.Disposable;
import unnamed.DialogUtils;
import unnamed.ErrorHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.HttpClient;
import unnamed.ResponseCallback;
import unnamed.ResultCallback2;
import unnamed.ResultObserver2;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;

public class TBoxHelper {
    public static final int T_BOX_ASSOCIATION_NOT = -1;//与车辆未关联
    /**
     * Read back through getShowType; the annotation ties its values to the constants in
     * TBoxShowType.
     */
    @TBoxShowType
    public static int showType; // 显示类型

    /**
     * Cached comma-separated alarm type list. getWarnTypes rebuilds it when it is null or when
     * lastWarnSource differs from the requested address. updateParseTypes also overwrites it but
     * leaves lastWarnSource as it is.
     */
    public static String warnTypes;
    public static String lastWarnSource;

    public static final String TEST_ICCID = null;
    public static final String TEST_TUC = null;

    /**
     * OTA check status for each address, holding TYPE_CHECK_ING or TYPE_CHECKED. It is a plain
     * HashMap with no locking, and getOtaStatusMap hands out the whole map.
     */
    public static HashMap<String, Integer> otaQueryStatus = new HashMap<String, Integer>();

    public static final int TYPE_CHECKED = -2;//新增状态来标记上次是否主动查询
    public static final int TYPE_CHECK_ING = -3;//新增状态来标记正在查询
    public static final int TYPE_CHECK_NEED = -1;//新增状态来标记需要查询

    /**
     * 添加TBox信息
     *
     * @param deviceAddress 设备地址
     */
    public static void addTBoxInfo(String deviceAddress, ConvertConsumer callback, ErrorHandler errorHandler) {
        // The request runs on the RxSchedulers.io() scheduler with no switch back to the main
        // thread, so the callback runs there and not on the UI thread.
        TBoxComponent
                .getIHttp()
                .getSelfTBoxApi()
                .queryProductInfo(BleConnectionManager.getAccount().getToken(), deviceAddress)
                .doOnSubscribe(d -> {
                })
                .subscribeOn(RxSchedulers.io())
                .subscribe(callback, errorHandler);
    }

    /**
     * 只允许 msg_id 为 13，或 func 为 PAIR、TUC、SIM 的消息发送
     */
    public static boolean allowedSend(JSONObject json) {
        if (null == json) {
            return false;
        }
        final int msg_id_13 = 13;
        // optInt gives 0 when msg_id is missing or is not a number, and a missing func matches
        // none of the three names, so such messages fall through to false. Matching is exact and
        // case-sensitive: {"msg_id":13} or {"func":"SIM"} passes, but {"func":"sim"} does not.
        int id = json.optInt("msg_id");
        if (id == msg_id_13) {
            return true;
        }
        final String func_pair = "PAIR";
        final String func_tuc = "TUC";
        final String func_sim = "SIM";
        String func = json.optString("func");
        if (func_pair.equals(func)) return true;
        if (func_tuc.equals(func)) return true;
        if (func_sim.equals(func)) return true;
        return false;
    }

    public static void cancelQueryHasOta(String deviceAddress) {
        // Only TYPE_CHECK_ING blocks setCanQueryHasOta. Setting TYPE_CHECKED here therefore lets
        // the next setCanQueryHasOta call start a new query, even if an earlier one is still
        // pending.
        otaQueryStatus.put(deviceAddress, TYPE_CHECKED);
    }

    public static Dialog dialog;

    /**
     * Dismisses the dialog only if it is showing; the static reference is kept afterwards.
     */
    public static void closeDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 创建OTA升级任务
     */
    public static void createOtaTask(String imei, String imeiKey, ConvertConsumer<BaseBean<TBoxOtaCreateTaskBean>> consumer,
                                     ErrorHandler errorHandler) {
        // The device is looked up by imeiKey in the device manager, and its key gives the
        // DeviceFunction. The last request argument is 5 for intelligent-control devices and 4 for
        // others; queryHasOtaFunction and queryHasOtaTask use the same rule.
        DeviceFunction item = DeviceFunctionManager.get(BleConnectionManager.getDeviceManager().getDbSqDevice(imeiKey).getKey());
        // Both consumer and errorHandler are called on the Android main thread.
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .otaCreateUpgradeTask(BleConnectionManager.getAccount().getToken(),
                        imei, imeiKey, item.isIntelligentControl() ? 5 : 4)
                .doOnSubscribe(d -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorHandler);
    }

    /**
     * 进入寻找车辆页面调用
     */
    public static void entryFindCar(Context context, String address, SecurityLocation location, int type) {
        // The checks run in order and stop at the first failure: location permission first, then
        // bind state (which may open a bind or no-access dialog), then the coordinates.
        if (!hasLocationPermission(context)) {
            return;
        }

        if (!checkDeviceBindable(context, address)) {
            return;
        }

        // Either coordinate being exactly 0 counts as unknown. For example, latitude 0 with
        // longitude 120 shows the toast and does not open the page.
        if (location.getLongitude() == 0 || location.getLatitude() == 0) {
            ToastUtil.showLong(context, R.string.car_location_unkown);
            return;
        }

        TBoxComponent.getPageAction().toVechiveLocationPage(context, address, location);
    }

    public static int getShowType() {
        return showType;
    }

    /**
     * 获取升级状态
     */
    public static Disposable getOtaUpgradeStatus(String addressKey, ConvertConsumer<BaseBean<TBoxOtaResultBean>> consumer,
                                                 ErrorHandler errorHandler) {
        // Returns the subscription, so the caller can dispose it and stop the result from
        // arriving.
        return TBoxComponent.getIHttp().getSelfTBoxApi()
                .otaGetUpgradeStatus(BleConnectionManager.getAccount().getToken(),
                        addressKey)
                .doOnSubscribe(d -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorHandler);
    }

    public static String getWarnTypes(String address) {
        // TextUtils.equals treats two nulls as equal. Asking for address A twice builds the list
        // once; asking for B next rebuilds it and makes B the source.
        if (warnTypes == null || !TextUtils.equals(address, lastWarnSource)) {
            warnTypes = updateParseTypes(address);
            lastWarnSource = address;
        }

        return warnTypes;
    }

    /**
     * 同正常判断是否绑定设备——支持T_BOX
     */
    public static boolean isDeviceBind(Context context, String address) {
        // Flag 0 takes the branch that opens BindDeviceUseDialogDelegate for an unbound device.
        return isDeviceBind(context, address, 0);
    }

    public static boolean isFont(String address) {
        // True when the device's model is 0.
        return DeviceFunctionManager.get(address).getModel() == 0;
    }


    public static boolean isFontHighConfiguration(String address) {
        return isFont(address) &&
                DeviceFunctionManager.get(address).isHighConfiguration();
    }

    public static boolean isHighConfiguration(String address) {
        return DeviceFunctionManager.get(address).isHighConfiguration();
    }

    public static boolean isLowConfiguration(String address) {
        return DeviceFunctionManager.get(address).isLowConfiguration();
    }

    /**
     * Returns the live shared map as a raw HashMap, not a copy, so any write by a caller changes
     * the OTA check state.
     */
    public static HashMap getOtaStatusMap() {
        return otaQueryStatus;
    }

    /**
     * 重新发起绑定设备
     */
    public static void bindDevice(String address) {
        TBoxHelper.requestAccountBind(address);
    }

    /**
     * State 0 opens the bind dialog, which binds only if it returns 1, and state 2 shows the
     * no-access tip; both return false. Every other state returns true, whereas isDeviceBind
     * accepts only state 1.
     */
    public static boolean checkDeviceBindable(Context context, String address) {
        int status = AddressStatusUtil.getBindState(address);

        if (status == 0) {
            BindDeviceDialogDelegate.show(context, address, integer -> {
                if (integer == 1) {
                    TBoxHelper.requestAccountBind(address);
                }
            });
            return false;
        } else if (status == 2) {
            DialogUtils.showTipWithTitle(context, context.getString(R.string.no_access),
                    context.getString(R.string.device_bind_other),
                    context.getString(R.string.understood), null);
            return false;
        }

        return true;
    }

    /**
     * 同正常判断是否获取到了需要的权限
     * 用于寻车判断
     */
    public static boolean hasLocationPermission(Context context) {
        return TBoxComponent.getPermissionCallback().checkLocationPermission(context);
    }

    /**
     * 请求绑定
     */
    public static void requestAccountBind(String address) {
        BleConnectionManager.getDeviceManager().requestBindAccount(address);

    }

    /**
     * 请求是否有ota需要升级
     */
    public static void queryHasOtaFunction(String deviceAddress) {

        DeviceFunction item = DeviceFunctionManager.get(BleConnectionManager.getDeviceManager().getDbSqDevice(deviceAddress).getKey());
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .hasOtaFunction(BleConnectionManager.getAccount().getToken(), deviceAddress, item.isIntelligentControl() ? 5 : 4)
                .doOnSubscribe(d -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConvertConsumer<BaseBean<TBoxHasOtaBean>>() {

                    @Override
                    public void onResponse(BaseBean<TBoxHasOtaBean> bean) {
                        // The status becomes TYPE_CHECKED on any response, whether it succeeded or
                        // not. The error handler is empty, so after a request error the address
                        // stays TYPE_CHECK_ING and setCanQueryHasOta skips it until
                        // cancelQueryHasOta resets it.
                        TBoxHelper.getOtaStatusMap().put(deviceAddress, TYPE_CHECKED);
                        // Event 1 is posted only for a successful reply that has data with isOta
                        // equal to 1.
                        if (bean.isSuccess() && bean.getData() != null && bean.getData().getIsOta() == 1) {
                            EventBus.getDefault().post(new TBoxEvent(1, deviceAddress));
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void handleError(String errTip) {
                    }
                });
    }

    /**
     * 获取OTA升级任务
     */
    public static void queryHasOtaTask(String imei, String imeiKey, ConvertConsumer<BaseBean<TBoxOtaHasTaskBean>> consumer,
                                       ErrorHandler errorHandler, int type) {
        // type is passed through unchanged. A null errorHandler is replaced by an empty one, so
        // subscribe always gets an error callback and the errors are dropped.
        DeviceFunction item = DeviceFunctionManager.get(BleConnectionManager.getDeviceManager().getDbSqDevice(imeiKey).getKey());
        TBoxComponent.getIHttp().getSelfTBoxApi()
                .otaUpgradeTask(BleConnectionManager.getAccount().getToken(),
                        imei, imeiKey, type, item.isIntelligentControl() ? 5 : 4)
                .doOnSubscribe(d -> {
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorHandler == null ? new ErrorHandler() {
                    @Override
                    public void handleError(String errTip) {
                    }
                } : errorHandler);
    }

    public static void saveTBoxSet(String address, String fieldName, String fieldValue, ResponseCallback<BaseBean<AlarmSetConfig>> callback) {
        // Saves a single field with no extra parameters.
        saveTBoxSet(address, fieldName, fieldValue, null, callback);
    }

    /**
     * 判断是否可以去查询升级
     */
    public static void setCanQueryHasOta(String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }
        // Only a check in flight blocks here; a missing entry or TYPE_CHECKED both start a new
        // query. The mark is set before the request, so repeated calls while it is pending return
        // at this point.
        if (otaQueryStatus.containsKey(deviceAddress) && otaQueryStatus.get(deviceAddress) == TYPE_CHECK_ING) {
            return;
        }
        otaQueryStatus.put(deviceAddress, TYPE_CHECK_ING);
        queryHasOtaFunction(deviceAddress);
    }

    /**
     * Builds the comma-separated list of alarm types the device supports and stores it in
     * warnTypes. Intelligent-control devices take it from their alarm string; all others get a
     * fixed list chosen by model and configuration.
     */
    public static String updateParseTypes(String deviceAddress) {
        StringBuilder str = new StringBuilder();

        DeviceFunction function = DeviceFunctionManager.get(deviceAddress);

        if (function.isIntelligentControl()) {
            List<Integer> needSendList = new ArrayList<>();
            // Concatenating with "" turns a null alarm string into the text "null". That text
            // holds no digits, so it yields an empty list.
            final String alarm_types = "" + function.gettAlramStr();

            StringBuilder allAlarmTypes = new StringBuilder();

            // Types 1, 2 and 3 are matched as whole numbers, so "13" or "14" does not make them
            // match; the other checks are plain substring checks.
            if (hasAlarmType(alarm_types, 1)) {
                needSendList.add(1);
            }

            // The output order is fixed whatever the input order, so "5,1,13" gives "1,13,5".
            // Because 13, 14 and 5 to 9 are substring checks, "15" alone gives "5".
            if (alarm_types.contains(String.valueOf(13))) {
                needSendList.add(13);
            }

            if (alarm_types.contains(String.valueOf(14))) {
                needSendList.add(14);
            }

            if (hasAlarmType(alarm_types, 2)) {
                needSendList.add(2);
            }

            if (hasAlarmType(alarm_types, 3)) {
                needSendList.add(3);
            }
            // 5 和 6 都按 5 处理
            if (alarm_types.contains(String.valueOf(5)) || alarm_types.contains(String.valueOf(6))) {
                needSendList.add(5);
            }

            if (alarm_types.contains(String.valueOf(7))) {
                needSendList.add(7);
            }

            if (alarm_types.contains(String.valueOf(8))) {
                needSendList.add(8);
            }
            if (alarm_types.contains(String.valueOf(9)))
                needSendList.add(9);

            for (Integer data : needSendList) {
                allAlarmTypes.append(data);
                allAlarmTypes.append(",");
            }

            // Drops the trailing comma; when no types were found the result is an empty string.
            int length = allAlarmTypes.length();
            if (length > 0) {
                allAlarmTypes.delete(length - 1, length);
            }

            warnTypes = allAlarmTypes.toString();

            return warnTypes;
        }

        // Traces of the fixed path: with isFont false and no high configuration the result is
        // "1,2,5,7", and with isFont false but high configuration it is "1,3,2,5,7". With isFont
        // true and no high configuration it is "4,1,2,5,7,10,11,12". With isFont true and high
        // configuration it is "4,1,3,2,5,7,8,9,10,11,12".
        if (isFont(deviceAddress)) {
            str.append(4);
            str.append(",");
        }

        str.append(1);
        str.append(",");

        if (isHighConfiguration(deviceAddress)) {
            str.append(3);
            str.append(",");
        }
        str.append(2);
        str.append(",");

        str.append(5);
        str.append(",");

        if (isFontHighConfiguration(deviceAddress)) {
            str.append(7);
            str.append(",");
            str.append(8);
            str.append(",");
            str.append(9);
            str.append(",");
        } else {
            str.append(7);
            if (isFont(deviceAddress)) {
                str.append(",");
            }
        }

        if (isFont(deviceAddress)) {
            str.append(10);
            str.append(",");
            str.append(11);
            str.append(",");
            str.append(12);
        }

        warnTypes = str.toString();

        return warnTypes;
    }

    /**
     * 更新TBox信息
     */
    public static void updateTBoxInfo(String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }
        // Nothing is sent unless the account has a non-empty token. There is no observeOn, so
        // onResponse runs on the io scheduler and posts event 3 with the ImeiInfo, tagged with the
        // address through setImei. Errors are dropped.
        if (BleConnectionManager.getAccount() != null && BleConnectionManager.getAccount().getToken() != null && !BleConnectionManager.getAccount().getToken().isEmpty()) {
            TBoxComponent
                    .getIHttp()
                    .getSelfTBoxApi()
                    .queryProductInfo(BleConnectionManager.getAccount().getToken(), deviceAddress)
                    .doOnSubscribe(imeiInfoBaseBean -> {
                    })
                    .subscribeOn(RxSchedulers.io())
                    .subscribe(new ConvertConsumer<BaseBean<ImeiInfo>>() {
                        @Override
                        public void onResponse(BaseBean<ImeiInfo> bean) {
                            if (bean.isSuccess() && bean.getData() != null) {
                                EventBus.getDefault().post(new TBoxEvent(3, bean.getData()).setImei(deviceAddress));
                            }
                        }
                    }, new ErrorHandler() {
                        @Override
                        public void handleError(String errTip) {
                        }
                    });
        }
    }

    /**
     * State 1 returns true, and state 2 shows the no-access tip. Any other state opens a bind
     * dialog and returns false whatever the user chooses. Flag 1 uses BindDeviceDialogDelegate and
     * binds only on result 1; any other flag uses BindDeviceUseDialogDelegate and binds on every
     * result it reports.
     */
    public static boolean isDeviceBind(Context context, String address, int flag) {
        int status = AddressStatusUtil.getBindState(address);
        if (status == 1) { // 已经授权
            return true;
        }

        if (status == 2) { // 已经被其他人绑定了
            DialogUtils.showTipWithTitle(context, context.getString(R.string.no_access),
                    context.getString(R.string.device_bind_other),
                    context.getString(R.string.understood), null);
            return false;
        }

        if (flag == 1) {
            BindDeviceDialogDelegate.show(context, address, integer -> {
                if (integer == 1) {
                    TBoxHelper.requestAccountBind(address);
                }
            });
        } else {
            BindDeviceUseDialogDelegate.show(context, new ResultCallback2<Integer>() {
                @Override
                public void onResult(Integer integer) {
                    TBoxHelper.bindDevice(address);
                }
            });
        }

        return false;
    }

    /**
     * 保存TBox报警设置
     */
    public static void saveTBoxSet(String address, String fieldName, String fieldValue, HashMap<String, String> others, ResponseCallback<BaseBean<AlarmSetConfig>> callback) {
        // Builds the form post by hand and emits one bean per call. The emitter never completes or
        // signals an error, so failures arrive as a bean with status -123456.
        io.reactivex.Observable.<BaseBean<AlarmSetConfig>>create(emitter -> {
                    try {
                        // Runs on the RxSchedulers.io() scheduler; the callback is then run on the
                        // AndroidSchedulers.mainThread() scheduler.
                        String url = TBoxComponent.getIHttp().getBaseUrl() + "api/car/alarmConfigSave";
                        Map<String, String> params = new HashMap<>();
                        // others is added last, so on a key clash its entries replace token, uuid
                        // or the saved field.
                        params.put("token", BleConnectionManager.getAccount().getToken());
                        params.put("uuid", address);
                        params.put(fieldName, fieldValue);

                        if (null != others) {
                            params.putAll(others);
                        }
                        String rs = HttpClient.postForm(url,
                                TBoxComponent.getIHttp().getHeaders(),
                                params);

                        // A null body is reported with the same -123456 status that an exception
                        // gets.
                        if (rs == null) {
                            BaseBean<AlarmSetConfig> bean = new BaseBean<>();
                            bean.setStatusCode(-123456);
                            emitter.onNext(bean);
                            return;
                        }

                        Gson gson = new Gson();
                        BaseBean<AlarmSetConfig> bean = gson
                                .fromJson(rs,
                                        new TypeToken<BaseBean<AlarmSetConfig>>() {
                                        }.getType());
                        emitter.onNext(bean);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any failure, parse errors included, is reported as status code -123456.
                        BaseBean<AlarmSetConfig> bean = new BaseBean<>();
                        bean.setStatusCode(-123456);
                        emitter.onNext(bean);
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(alarmSetConfigBaseBean -> {
                    // The callback runs on the main thread before the item reaches the observer; a
                    // null callback is skipped.
                    if (callback != null) {
                        callback.onResponse(alarmSetConfigBaseBean);
                    }
                })
                .subscribe((io.reactivex.Observer<BaseBean<AlarmSetConfig>>) new ResultObserver2<BaseBean<AlarmSetConfig>>());
    }

    private static boolean hasAlarmType(String alarmTypes, int type) {
        // Splits on runs of non-digits and compares whole numbers. For example, "1,13;2" gives the
        // parts 1, 13 and 2, so types 1 and 2 match and type 3 does not. A leading separator gives
        // an empty first part, which matches no type.
        for (String part : alarmTypes.split("\\D+")) {
            if (part.equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }
}
