/*
 * Requests a device's product info from the server using its product type, version and model ids,
 * then turns the returned function JSON into a DeviceFunction. It uses that result to update the
 * connected-device records and to send follow-up messages to the device. Each in-flight Retrofit
 * call is tied to its device MAC through a static map keyed by the call's hashCode string: the
 * entry is stored before enqueue and removed when the call completes. The results end up in a
 * DeviceInfoReadyEvent, which goes to the callback first and to EventBus if the callback does not
 * handle it.
 */
package com.cytefen.thinkride.diff;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;

import java.net.UnknownHostException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivationTypeDef;
import unnamed.ApiResponse;
import unnamed.AnalyticsHelper;
import unnamed.AppEnvironment;
import unnamed.BleConnectionManager;
import unnamed.ConnectHelper;
import unnamed.DeviceInfoCallback;
import unnamed.DeviceInfoReadyEvent;
import unnamed.DeviceMessageBuilder;
import unnamed.DeviceTypeChecker;
import unnamed.EventDispatcher;
import unnamed.GlobalData;
import unnamed.LocationInfo;
import unnamed.MessageEvent;
import unnamed.SqDevice;
import unnamed.StringResUtil;
import unnamed.UserDeviceInfo;

public class RequestDeviceInfo {

    /**
     * Created lazily by getPendingMacMap and shared by all requests; an entry lives only while its
     * call is in flight.
     */
    public static HashMap<String,String> pendingMacMap;

    /**
     * This lookup also removes the entry, so a second lookup for the same call returns null.
     */
    public static String getPendingMac(Call call) {
        return removePendingMac(call);
    }

    public static String removePendingMac(Call call) {
        if (call != null) {
            // The entry is found only through a Call whose hashCode matches the one used in
            // putPendingMac.
            return (String) getPendingMacMap().remove(String.valueOf(call.hashCode()));
        }
        return null;
    }

    public static void putPendingMac(Call call, String mac) {
        if (call != null){
            getPendingMacMap().put(String.valueOf(call.hashCode()),mac);
        }
    }

    public static HashMap getPendingMacMap() {
        if (pendingMacMap == null) {
            pendingMacMap = new HashMap<>();
        }
        return pendingMacMap;
    }

    public static void fetchDeviceInfo(String macAddress, String productTypeId, String productVersionId, String productModelNumber, @ActivationTypeDef int activationType, DeviceInfoCallback callback, String tag) {
        fetchDeviceInfoWithFlag(macAddress, productTypeId, productVersionId, productModelNumber, activationType, callback, false,tag);
    }

    public static void fetchDeviceInfoWithFlag(String macAddress, String productTypeId, String productVersionId, String productModelNumber, @ActivationTypeDef int activationType, DeviceInfoCallback callback, boolean isOTA, String tag) {
        // Because && binds tighter than ||, the request is skipped when the MAC is empty or when
        // all three product ids are empty. For example, a MAC with only a model number still
        // proceeds. On a skip the callback is not called.
        if (TextUtils.isEmpty(macAddress)
                || TextUtils.isEmpty(productTypeId) && TextUtils.isEmpty(productVersionId) && TextUtils.isEmpty(productModelNumber)) {
            return;
        }

        Call<ApiResponse> call = GlobalData.fetchProductInfo(productTypeId, productVersionId, productModelNumber, tag);
        // The MAC is stored before enqueue, so it is already present when either callback method
        // runs.
        putPendingMac(call, macAddress);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                String mac = getPendingMac(call);
                // With no MAC, body or data, the device is deleted from the list and the callback
                // is not called.
                if (mac == null || response.body() == null || response.body().getData() == null) {

                    SqDevice sqDevice = ConnectHelper.getInstance().findInListByMac(mac);
                    if (sqDevice != null) {
                        ConnectHelper.getInstance().deleteDevice(sqDevice.getMacOrEmpty(), sqDevice.getTucOrEmpty());
                        // Message 459 carries a string resource when the body is missing,
                        // otherwise the server's message.
                        EventBus.getDefault().post(new MessageEvent(459).withMessage(response.body() == null ? StringResUtil.getString(R.string.product_not_match_software_content) : response.body().getMessage()));
                    }

                    // Clears the cached product info so that a later request does not reuse it.
                    AnalyticsHelper.remove("sq_http_cache_temp:cache_product_info");
                    return;
                }
                UserDeviceInfo device = response.body().getData();
                String functionJson = device.getFunction();
                LogWrapper.e("RequestDeviceInfo", "functionJson ------> " + functionJson);
                String positionCover = TextUtils.isEmpty(device.getPositionCover()) ? "" : device.getPositionCover();
                LogWrapper.e("RequestDeviceInfo", "getDeviceInfo ------> " + positionCover
                        + " - "
                        + device.getCover()
                        + " - "
                        + device.getName()
                        + " - "
                        + device.getNameEn()
                        + " - "
                        + device.getModel()
                        + "  - "
                        + device.getMappedTypeId());
                // The MAC recovered from the map is used here, not the macAddress argument of the
                // outer method.
                parseDeviceInfo(mac, productTypeId, productVersionId, productModelNumber, functionJson, device.getCover(), positionCover, device.getName(), device.getModel(), device.getMappedTypeId(), callback, device.getPsiPressureLower(), activationType, device.getCarCovers(), device.getVendorCover(), device.getNameEn());
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Called only to drop the map entry; its return value is ignored.
                getPendingMac(call);
                if (callback != null) {
                    // On a transport failure the callback receives null instead of an event.
                    callback.onResult(null);
                }
                // Event 436 is posted only for OTA requests that fail with UnknownHostException.
                if (isOTA && t != null) {
                    if (t instanceof UnknownHostException) {
                        EventBus.getDefault().post(new MessageEvent(436));
                    }
                }
            }
        });
    }

    /**
     * Returns null for empty JSON. JSON that is not an object makes getAsJsonObject throw, and the
     * exception propagates to the caller.
     */
    public static DeviceFunction parseDeviceFunction(String functionJson, String productTypeId, String productVersionId, String productModelNumber) {
        if (TextUtils.isEmpty(functionJson)) {
            return null;
        }
        Gson gson = new Gson();
        JsonElement functionJsonElement = gson.fromJson(functionJson, JsonElement.class);
        JsonObject functionJsonObject = functionJsonElement.getAsJsonObject();
        DeviceFunction functionObj = gson.fromJson(functionJsonObject, new TypeToken<DeviceFunction>() {
        }.getType());
        // The product code is derived from the three ids, and the function is cached under it for
        // later lookups.
        String code = DeviceFunction.getDeviceFunctionKey(productTypeId, productVersionId, productModelNumber);
        functionObj.setProductCode(code);
        DeviceFunctionManager.cacheFunction(functionObj);
        return functionObj;
    }

    public static void parseDeviceInfo(String macAddress, String productTypeId, String productVersionId, String productModelNumber, String functionJson, String cover, String positionCover, String deviceName, String deviceModel, int mappedTypeId, DeviceInfoCallback callback, int psiPressureLower, @ActivationTypeDef int activationType, String carCovers, String vendorCover, String nameEn) {
        DeviceFunction functionObj = null;
        // These defaults reach the event whenever parsing fails or functionObj is null, because
        // the first getter call then throws into the catch below.
        int screenSize = 1;
        int isTirePressure = 1;
        int isExternalTirePressure = 0;
        int isBuildinTirePressure = 0;
        int isMirror = 0;
        try {
            functionObj = parseDeviceFunction(functionJson, productTypeId, productVersionId, productModelNumber);
            screenSize = functionObj.getTpConfigType();
            isTirePressure = functionObj.getIsTirePressure();
            isBuildinTirePressure = functionObj.getIsBuildinTirePressure();
            isExternalTirePressure = functionObj.getIsExternalTirePressure();
            isMirror = functionObj.getMotorcycleType();
            LogWrapper.e("RequestDeviceInfo", "functionObj ------> " + functionObj);

            // The tBox type overrides the caller's activation type: 2 keeps 2, 3 becomes 5, and
            // any other value leaves it unchanged.
            if (functionObj.gettBoxType() == 2) {
                activationType = 2;
            } else if (functionObj.gettBoxType() == 3) {
                activationType = 5;
            }

            // Sub-devices update both the scan entry found by key and the list entry, the latter
            // only for MACs containing ':'. The update is then queued asynchronously.
            if (DeviceTypeChecker.isRemoteControlType(activationType)) { // 子设备
                //让扫描列表，和sq数据，都更新到same类型
                if (ConnectHelper.getInstance().findByKey(macAddress) != null)
                    ConnectHelper.getInstance().findByKey(macAddress).setEcologyType(activationType);
                if (macAddress.contains(":") && ConnectHelper.getInstance().findInListByMac(macAddress) != null)
                    ConnectHelper.getInstance().findInListByMac(macAddress).setEcologyType(activationType);

                ConnectHelper.getInstance().updateDeviceInfoAsync(macAddress, functionJson, activationType, carCovers, vendorCover);
            } else { // 主设备
                // 根据返回的Type值来更新设备列表显示
                if (ConnectHelper.getInstance().findInListByMac(macAddress) != null)
                    ConnectHelper.getInstance().findInListByMac(macAddress).setEcologyType(activationType);
                // Main devices update only the list entry, and the device info update runs
                // synchronously.
                ConnectHelper.getInstance().updateDeviceInfo(macAddress, functionJson, activationType, carCovers, vendorCover);
            }
            // tBox type 1 triggers both an SN request to this device and a TBox query through
            // DeviceWrapper.
            if (functionObj.gettBoxType() == 1) {
                ConnectHelper.sendMessageToDevice(macAddress, DeviceMessageBuilder.tboxSnRequest());
            }

            if (functionObj.gettBoxType() == 1) {
                DeviceWrapper.INSTANCE.sendQueryTBox();
            }

            /*如果是8762DW组合，发送组合状态*/
            if (functionObj.is8762DWCombo()) {
                // The combo status is sent only when this MAC is the current database device and
                // the TBox is not ready.
                if (macAddress.equals(BleConnectionManager.getInstance().getCurrentDbSqDevice().getMacAddress())) {
                    if (ConnectHelper.getInstance().isTBoxNotReady()) {
                        ConnectHelper.sendToSelected(DeviceMessageBuilder.extendFuncMessage(functionObj.getComboStatus()));
                    }
                }
            }

            // Chip 8773 devices are asked for their disk space.
            if (functionObj.is8773()) {
                ConnectHelper.sendMessageToDevice(macAddress, DeviceMessageBuilder.diskSpaceRequest());
            } else {
                functionObj.isSmallSystem();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.e("RequestDeviceInfo", "functionJson ------> " + functionJson);
        }

        // The event is built after the try block, so it is delivered even if parsing failed part
        // way.
        DeviceInfoReadyEvent event = new DeviceInfoReadyEvent(macAddress, cover, positionCover, deviceName, deviceModel, mappedTypeId, screenSize, isTirePressure, isBuildinTirePressure, isExternalTirePressure, functionJson, 0, isMirror, psiPressureLower, nameEn);
        boolean handled = false;
        if (callback != null) {
            // The callback returns true to claim the event; false or no callback means it is
            // posted to EventBus instead.
            handled = callback.onResult(event);
        }
        LogWrapper.e("RequestDeviceInfo", "parseInfo========>>>> " + handled + " - " + macAddress + " - " + ConnectHelper.getInstance().getDataAddress());
        if (!handled) {
            EventBus.getDefault().post(event);
        }

        LocationInfo location = AppEnvironment.getInstance().getLocation();
        // Location messages are sent only when a location is known and this MAC is actually
        // connected. They go to the selected device, not necessarily this MAC.
        if (location != null && ConnectHelper.getInstance().isActuallyConnected(macAddress)) {

            if (ConnectHelper.getSelectedFunction().getLocation(SimCardManager.getCurrentRetainFlow())) {
                ConnectHelper.sendToSelected(DeviceMessageBuilder.locationMessage(location.getStreet()));
            }

            if (ConnectHelper.getSelectedFunction().getAltitude()) {
                // The cast truncates the altitude toward zero, for example 123.9 becomes 123.
                ConnectHelper.sendToSelected(DeviceMessageBuilder.elevationAndPondMessage((int) location.getAltitude(), 0, 0.0, 0, 0, 0));
            }
        }

    }
}
