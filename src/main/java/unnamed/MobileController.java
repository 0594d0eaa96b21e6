/*
 * Receives what the Wi-Fi process pushes across the binder through notifyData and sorts it by
 * port, type and code. Port-state changes are handled first and need no payload, and every other
 * frame is dropped when its data is null. Car-log frames go to CarLogWrapper before any port test.
 * Device-port frames reach only the listener that DeviceWrapper holds, so they are lost while no
 * listener is set. JSON frames lose their tail byte and are routed by msg_id or func, in a fixed
 * order, with BleMessageRouter's general handler taking the rest.
 */
package unnamed;

import android.os.RemoteException;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.process.mobile.dvr.DvrWrapper;
import com.cytefen.thinkride.ft.process.mobile.projection.event.ProjectionConnectionChangeEvent;
import com.cytefen.thinkride.ft.process.service.MobileControlService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * MobileControlService's binder: what the Wi-Fi process hands on (port connected or lost, the
 * projection port's link as a ProjectionConnectionChangeEvent, the
 * unit's version, MAC and product-type replies, the dash-cam's and the OTA port's JSON replies)
 * goes to the wrappers of the mobile process, the unit's offline-map cities to the offline map
 * screen (CityListEvent); the unit's activation (TUC) and theme JSON go
 * through BleMessageRouter's Wi-Fi branches, its OTA JSON through OtaController and its
 * wallpaper JSON through WallpaperMessageHandler.
 */
public class MobileController extends Config.Stub {
    /** notifyData type of a port's connection change; code 1 connected, 0 lost. */
    public static final int TYPE_PORT_STATE = 0;
    /** notifyData type of the unit's command replies (RemoteCommandSender); code 1 version, 2 MAC. */
    public static final int TYPE_COMMAND_REPLY = 3;

    public final MobileControlService service;
    /**
     * Only stored by setMsgCenter; notifyData routes by OtaChannel's port constants and does not
     * use this field.
     */
    public OtaChannel msgCenter;

    public MobileController(MobileControlService service) {
        this.service = service;
    }

    public void setMsgCenter(OtaChannel msgCenter) {
        this.msgCenter = msgCenter;
    }

    /** The Wi-Fi service is bound: it gets the account that its device sessions log in with. */
    public void onWifiServiceBound() {
        // Sends nothing through this binder; the account comes from the DeviceWrapper singleton.
        DeviceWrapper.INSTANCE.sendAccountToRemote();
    }

    @Override
    public String getServiceInfo() {
        // Reports the pid of the process this binder runs in, so a caller can tell which process
        // answered.
        return "MobileControlService pid " + android.os.Process.myPid();
    }

    @Override
    public void notifyData(int port, int type, int code, byte[] data) throws RemoteException {
        // Handled before the null-data check, so state changes arrive even with an empty payload.
        if (type == TYPE_PORT_STATE) {
            if (port == OtaChannel.PORT_DEVICE) {
                DeviceEventListener listener = DeviceWrapper.INSTANCE.getDeviceEventListener();
                if (listener != null) {
                    // Any code other than 1 counts as a disconnect, not only 0.
                    if (code == 1) {
                        listener.onConnected();
                    } else {
                        listener.onDisconnected();
                    }
                }
            } else if (port == OtaChannel.PORT_PROJECTION) {
                // The projection port passes the raw code on unchanged, and state changes on other
                // ports are ignored.
                EventBus.getDefault().post(new ProjectionConnectionChangeEvent(code));
            }
            return;
        }
        if (data == null) {
            return;
        }
        // Tested before the port, so a car-log frame is handled the same way on any port.
        if (type == LogServer.TYPE_CAR_LOG) {
            CarLogWrapper.getInstance().handleInstruction(new String(data, StandardCharsets.UTF_8));
            return;
        }
        // Read once per frame. When it is null, device-port frames are dropped, while OTA and DVR
        // frames still go through.
        DeviceEventListener listener = DeviceWrapper.INSTANCE.getDeviceEventListener();
        if (port == OtaChannel.PORT_DEVICE && listener != null) {
            if (type == TYPE_COMMAND_REPLY && code == 1) {
                // The version reply: NUL-ended strings in onVersionReceived's order.
                String[] v = Arrays.copyOf(new String(data, StandardCharsets.UTF_8).split("\0"), 8);
                // copyOf pads with nulls to eight entries, so fewer fields pass null and extra
                // fields are dropped. For example, a then NUL then b gives a, b and six nulls.
                listener.onVersionReceived(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
            } else if (type == TYPE_COMMAND_REPLY && code == 2) {
                // trim removes surrounding whitespace and control characters, including a NUL
                // terminator.
                listener.onMacReceived(new String(data, StandardCharsets.UTF_8).trim());
            } else if (type == JsonHandler.TYPE_JSON && data.length > 1) {
                // Only frames longer than one byte reach this point, so a frame holding just the
                // tail byte is never parsed.
                try {
                    // The answer to DeviceMessageBuilder.productTypeRequest (msg_id 26).
                    JSONObject json = new JSONObject(jsonText(data));
                    // optInt gives 0 when msg_id is missing, so only an explicit 26 matches. Order
                    // matters here: a frame that passes several tests goes only to the first
                    // branch that matches.
                    if (json.optInt("msg_id") == 26) {
                        // A missing product_type reaches the listener as 0.
                        listener.onProductTypeReceived(json.optInt("product_type"));
                    } else if (BleMessageRouter.isTucFunc(json)) {
                        // the answer to the activation query (DeviceWrapper.queryActivateStatus)
                        BleMessageRouter.handleTucMessage(false, json, DeviceWrapper.INSTANCE.getDeviceMac());
                    } else if (FuncNames.FUNC_CITY.equals(json.optString("func")) && json.has("cityList")) {
                        // the unit's offline-map cities, for the offline map screen
                        EventBus.getDefault().post(new CityListEvent(json.toString()));
                    } else if (BleMessageRouter.isOtaFunc(json)) {
                        // the unit's OTA answers: update info, task taken, result, conditions
                        OtaController.dispatchOtaAction(json, false, DeviceWrapper.INSTANCE.getDeviceMac());
                    } else if (BleMessageRouter.isWallpaperFunc(json)) {
                        // These handlers get the parsed object together with the MAC the wrapper
                        // holds at this moment.
                        WallpaperMessageHandler.handle(json, DeviceWrapper.INSTANCE.getDeviceMac());
                    } else if (BleMessageRouter.isThemeFunc(json)) {
                        BleMessageRouter.handleThemeMessage(json, false, DeviceWrapper.INSTANCE.getDeviceMac(), null);
                    } else {
                        // the rest (ride records, auto power-off, notification switch, theme and
                        // wallpaper install results) as BleConnectWrapper's last branch does
                        BleMessageRouter.handleGeneralMessage(json, false, DeviceWrapper.INSTANCE.getDeviceMac());
                    }
                } catch (JSONException e) {
                    // A malformed frame is printed and dropped, and no listener callback fires.
                    e.printStackTrace();
                }
            }
        } else if (port == OtaChannel.PORT_OTA) {
            // OTA-port frames skip the listener check and the parsing done here, and go on as
            // text.
            OtaManager.getInstance().handleEvent(jsonText(data));
        } else if (port == OtaChannel.PORT_DVR) {
            // DVR replies are decoded whole, without the tail-byte stripping that jsonText does.
            DvrWrapper.getInstance().handleDvrResponse(new String(data, StandardCharsets.UTF_8));
        }
    }

    /** A JSON frame's text: the frame ends with one 0xFF tail byte. */
    private static String jsonText(byte[] data) {
        // -1 is the signed value of 0xFF, and only that one trailing byte is dropped. For example,
        // five bytes ending in 0xFF give four bytes of text, and an empty array stays empty.
        int length = data.length > 0 && data[data.length - 1] == -1 ? data.length - 1 : data.length;
        return new String(data, 0, length, StandardCharsets.UTF_8);
    }
}
