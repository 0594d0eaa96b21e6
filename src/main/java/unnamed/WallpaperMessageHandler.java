/*
 * A static dispatcher: handle reads result once, then switches on act. Each case posts an EventBus
 * TypeEvent or hands the message to WallpaperResultHandler or BleMessageRouter. Nothing is stored
 * here; the only state read is WallpaperEventManager.transferStatus and the current device.
 */
package unnamed;

import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.wallpaper.WallpaperEventManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The unit's WALLPAPER messages, routed by act as BleMessageRouter.handleThemeMessage routes the
 * theme's, to WallpaperEventManager as TypeEvents: 1 the install result or disk info
 * (WallpaperResultHandler), 2 the task taken (4), 3 the file's end (handleWallpaperFileEnd), 4 with
 * type 1 the check result (7 ok, 8 failed), else the unit's conditions for the transfer (114 to
 * send, or the install started), 5 sending allowed (106) or refused (107).
 */
public class WallpaperMessageHandler {

    public static void handle(JSONObject jsonObject, String mac) {
        // optInt yields 0 when result is missing, so a message without it counts as success below.
        int result = jsonObject.optInt("result");
        switch (jsonObject.optInt("act")) {
            case 1:
                WallpaperResultHandler.handleResult(jsonObject, false, mac, null);
                break;
            case 2:
                if (result == 0) {
                    EventBus.getDefault().post(new TypeEvent(4));
                }
                break;
            case 3:
                BleMessageRouter.handleWallpaperFileEnd(result);
                break;
            case 4: {
                // The check reply breaks right after posting and never reaches the condition check
                // below.
                if (jsonObject.optInt("type") == 1) {
                    EventBus.getDefault().post(new TypeEvent(result == 0 ? 7 : 8));
                    break;
                }
                SqDevice device = DeviceWrapper.INSTANCE.getCurrentDevice();
                // With no current device, the OTA condition is null and the protocol version is 0.
                // Missing auto power-off fields default to 255 and -789 rather than 0.
                int code = CarWorkStatusChecker.check(device == null ? null : ConnectHelper.getInstance().getOtaCondition(device.getMacOrEmpty()),
                        jsonObject.optInt("power"), jsonObject.optInt("gears"), jsonObject.optInt("speed"),
                        device == null ? 0 : device.getProtocolVersion(), jsonObject.optInt("auto_power_off_state", 255),
                        jsonObject.optInt("auto_power_off_time", -789));
                // A non-zero code is only logged, and no event is posted for this message.
                if (code != 0) {
                    DeviceLog.log("wallpaper: the unit can't take it now, code " + code);
                } else if (WallpaperEventManager.transferStatus == 1) {
                    DeviceWrapper.INSTANCE.sendWallpaperStatus(4, 1);
                } else if (WallpaperEventManager.transferStatus == 3) {
                    EventBus.getDefault().post(new TypeEvent(114));
                }
                break;
            }
            case 5:
                EventBus.getDefault().post(new TypeEvent(result == 0 ? 106 : 107));
                break;
            default:
                break;
        }
    }
}
