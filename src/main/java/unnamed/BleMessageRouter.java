/*
 * Routes JSON messages that arrive from Bluetooth-connected devices. Predicate methods test the
 * "func" field, and sometimes "act" or raw text, so a caller can pick a handler. Handler methods
 * then read "act" and other fields, update per-device state through ConnectHelper and other
 * managers, reply to the device through sendMessageTo or broadcastMessage, and post events on the
 * default EventBus. Every method is static and the class holds no fields, so each call looks the
 * device up again by MAC. Several handlers take isEnableFT69, which chooses between the
 * per-connection BleConnectWrapper and the single DeviceWrapper.INSTANCE.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;
import android.util.Pair;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.OtaUpgradeCondition;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;
import com.lorrilin.tbox.util.TucUtil;
import com.cytefen.thinkride.ft.adas.external.data.AdasMsg;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;
import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.bluetooth.ecology.EcologyConnectManager;
import com.cytefen.thinkride.ft.notification.MyNotificationListenerService;
import com.cytefen.thinkride.ft.ota.DeviceWrapper;
import com.cytefen.thinkride.ft.ota.OtaHelper;
import com.cytefen.thinkride.ft.ota.httputils.OtaRequest;
import com.cytefen.thinkride.ft.protocol.AdasParamBean;
import com.cytefen.thinkride.ft.protocol.AdasWarnBean;
import com.cytefen.thinkride.ft.theme.ui.ThemeEventManager;
import com.cytefen.thinkride.ft.wallpaper.WallpaperEventManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息分发器：将蓝牙收到的 JSONObject 按 func 分发给各个 handler。
 */
public class BleMessageRouter {
    /**
     * optString returns an empty string when "func" is absent, so this and the other func
     * predicates return false for a message without that field instead of throwing.
     */
    public static boolean isAdasFunc(JSONObject jsonObject) {
        return "ADAS".equals(jsonObject.optString("func"));
    }

    /**
     * 根据车机响应 保存车机两个蓝牙mac地址的状态  ，mac为ADAS的mac为空时解除之前的联控
     */
    public static void parseAdasInfo(final String mac, JSONObject jsonObject) {
        // Every ADAS act except send_adas_data is logged together with the sender MAC.
        if (!"send_adas_data".equals(jsonObject.optString("act"))) {
            LogWrapper.i("ADAS_PARSE", "parseAdasInfo: " + mac + "  " + jsonObject);
        }
        // A missing "act" reads as an empty string and falls through to the default branch, so the
        // message is ignored.
        String act = jsonObject.optString("act");
        switch (act) {
            case "send_adas_parameter": {
                AdasParamBean adasParamBean = JsonUtil.fromJson(jsonObject, AdasParamBean.class);
                // The final constructor argument is fixed at 1. The other values are copied from
                // the parsed bean.
                AdasParam adasParam = new AdasParam(
                        adasParamBean.getIMode(),
                        adasParamBean.getLScope(),
                        adasParamBean.getRScope(),
                        adasParamBean.getMScope(),
                        adasParamBean.getTtc(),
                        1);
                // The parameters are dispatched under the ADAS MAC stored on the sending device,
                // not under the sender's own MAC. If the sender is not in ConnectHelper's list,
                // they are dropped.
                SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
                if (deviceRes != null) {
                    AdasDataDispatcher.dispatchParam(deviceRes.getAdasMac(), adasParam);
                }
                break;
            }
            case "send_connect_mode": {
                // Only a result of exactly 1 counts as enabled. Any other value, including a
                // missing field that reads as 0, stores false.
                boolean result = jsonObject.optInt("result") == 1;
                ConnectHelper.getInstance().setAdasConnectMode(mac, result);
                // When the mode is enabled, two messages go back to the sender in this order: the
                // command from CommandFactory first, then the request from DeviceMessageBuilder.
                if (result) {
                    ConnectHelper.getInstance().sendMessageTo(mac, CommandFactory.adasConnectModeCommand());
                    ConnectHelper.getInstance().sendMessageTo(mac, DeviceMessageBuilder.adasConnectModeRequest());
                }
                break;
            }
            case "send_adas_data": {
                AdasWarnBean adasWarnBean = JsonUtil.fromJson(jsonObject, AdasWarnBean.class);
                // The three boolean flags are always false on this path. Distances, speeds and
                // direction come from the bean.
                AdasMsg adasMsg = new AdasMsg(
                        adasWarnBean.getSpeed(),
                        false,
                        false,
                        false,
                        adasWarnBean.getLDis(),
                        adasWarnBean.getMDis(),
                        adasWarnBean.getRDis(),
                        adasWarnBean.getLSpeed(),
                        adasWarnBean.getMSpeed(),
                        adasWarnBean.getRSpeed(),
                        adasWarnBean.getDir(),
                        1);
                SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
                if (deviceRes != null) {
                    // The timestamp is the time the message is handled here, not a time carried in
                    // the message.
                    AdasDataDispatcher.dispatchMsg(deviceRes.getAdasMac(), System.currentTimeMillis(), adasMsg);
                }
                break;
            }
            case "send_adas_mac": {
                // The reported MAC is normalized before any comparison or storage, so later
                // lookups use one consistent form.
                String adasMac = MacUtil.normalize(jsonObject.optString("MAC"));
                SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
                // If the device is known and the reported MAC is empty, the event names the ADAS
                // MAC stored earlier. Otherwise it names the reported one. For example, with a
                // stored "A" and a reported "", the event carries "A". This read must happen
                // before saveAdasMac on the next lines stores the new value.
                String eventMac = deviceRes != null && TextUtils.isEmpty(adasMac) ? deviceRes.getAdasMac() : adasMac;
                // The second argument is -1 here, whereas notifyAdasMac posts 2 or 0 in the same
                // position.
                EventBus.getDefault().post(new BleConnectEvent2(eventMac, -1, 1, 1, mac, adasMac));
                ConnectHelper.getInstance().saveAdasMac(mac, adasMac);
                if (TextUtils.isEmpty(adasMac)) {
                    // When the device is unknown, the sender MAC is used as the key and no device
                    // name is passed.
                    EcologyConnectManager.removeAssociationsByDeviceTask(deviceRes == null ? mac : deviceRes.getMac(),
                            deviceRes == null ? null : deviceRes.getDeviceName());
                }
                break;
            }
            case "send_connect_status": {
                boolean result = jsonObject.optInt("result") == 1;
                final String adasMac = MacUtil.normalize(jsonObject.optString("MAC"));
                final SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
                String notifyMac;
                // notifyMac follows the same rule as send_adas_mac: a known device with an empty
                // reported MAC keeps its old ADAS MAC for the notification. It is captured before
                // setAdasMac overwrites the stored value, which may overwrite it with an empty
                // one.
                if (deviceRes != null) {
                    if (TextUtils.isEmpty(adasMac)) {
                        notifyMac = deviceRes.getAdasMac();
                    } else {
                        notifyMac = adasMac;
                    }
                    deviceRes.setAdasMac(adasMac);
                } else {
                    notifyMac = adasMac;
                }
                // isconnected stays false whenever the reported MAC is empty, whatever "result"
                // says, so an empty MAC is always notified as a disconnect.
                boolean isconnected = false;
                if (TextUtils.isEmpty(adasMac)) {
                    EcologyConnectManager.removeDirectlyConnectedAdasStatus(mac);
                } else {
                    // For a non-empty MAC, the direct-connection status is saved first, the
                    // ecology manager then drops its own link to that MAC, and only then does
                    // isconnected take the reported result.
                    EcologyConnectManager.saveDirectlyConnectedAdasStatus(mac, result);
                    EcologyConnectManager.disConnect(adasMac);
                    isconnected = result;
                }
                // The existence check runs after disConnect, so it reflects the ecology manager's
                // state after that call.
                boolean doesItAlreadyExist = EcologyConnectManager.doesItAlreadyExist(adasMac);
                DeviceLog.log("ADAS | doesItAlreadyExist:" + doesItAlreadyExist);
                // The association is added only for a known device's newly connected ADAS MAC that
                // the ecology manager does not already hold. In that case the connect notification is deferred
                // to the callback and the method returns early, so notifyAdasMac is not called
                // twice.
                if (isconnected && !doesItAlreadyExist && deviceRes != null) {
                    // The final copy lets the anonymous Runnable capture the notification MAC
                    // chosen above.
                    final String connectedMac = notifyMac;
                    EcologyConnectManager.addAssociations(adasMac, null, 1, deviceRes.getDeviceId(), mac,
                            deviceRes.getDeviceName(), new Runnable() {
                                @Override
                                public void run() {
                                    forwardAdasConnectChange(connectedMac, true, mac, adasMac, deviceRes);
                                }
                            });
                    return;
                }
                // This direct notification covers disconnects, unknown devices and ADAS MACs the
                // ecology manager already holds.
                notifyAdasMac(notifyMac, isconnected, mac, adasMac, deviceRes);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Both conditions must hold. An ADAS message with any other act returns false.
     */
    public static boolean isAdasMatchMode(JSONObject jsonObject) {
        String func = jsonObject.optString("func");
        String act = jsonObject.optString("act");
        if (!"ADAS".equals(func)) {
            return false;
        }
        return TextUtils.equals("match_mode", act);
    }

    /**
     * Only act send_signal is processed; every other act returns without effect.
     */
    public static void handleMotorSignal(String mac, JSONObject jsonObject) {
        String act = jsonObject.optString("act");
        if (!act.equals("send_signal")) {
            return;
        }
        // A missing "value" gives -1. A missing "status" key gives 1, while a present but
        // non-integer status gives 0. The second value passed on is status unless the first is 0.
        // For example, value 1 with no status passes (1, 1), value 0 with status 1 passes (0, 0),
        // and a missing value with status 2 passes (-1, 2).
        int left = jsonObject.optInt("value", -1);
        int status = jsonObject.has("status") ? jsonObject.optInt("status", 0) : 1;
        int right = left != 0 ? status : 0;
        AppManager.getInstance().onMotorSignal(mac, left, right);
    }

    public static boolean isSecondaryExtFunc(JSONObject jsonObject) {
        String func = jsonObject.optString("func");
        return ExtraFuncs.FUNC_SECONDARY.equals(func);
    }

    /**
     * Only func TBOX with act ret_sn is handled; other messages pass through silently. Exceptions
     * raised inside are caught and not rethrown, so nothing propagates to the caller.
     */
    public static void handleTboxSn(String mac, JSONObject jsonObject) {
        try {
            if (TextUtils.equals(jsonObject.optString("func"), "TBOX")) {
                String act = jsonObject.optString("act");
                if ("ret_sn".equals(act)) {
                    String sn = jsonObject.optString("sn");
                    // An empty serial number, or the single letter F in either case, is routed to
                    // onSnInvalid instead of onSnReceived.
                    if (!TextUtils.isEmpty(sn) && !sn.equalsIgnoreCase("F")) {
                        //有效sn
                        TboxSnHandler.onSnReceived(mac, sn);
                        return;
                    }
                    //返回错误sn
                    TboxSnHandler.onSnInvalid(mac, sn);
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isBtKeyFunc(JSONObject jsonObject) {
        return "BT_KEY".equals(jsonObject.optString("func"));
    }

    /**
     * Every tire message is logged in full before dispatch. Acts not listed below are ignored.
     */
    public static void handleTireData(String mac, JSONObject jsonObject) {
        DeviceLog.log("TIRE:DATA:CAR:" + jsonObject);
        String act = jsonObject.optString("act");
        switch (act) {
            case "get_tire_match_sta":
                // The match-status request carries no payload, so only the MAC is passed on. The
                // other acts forward the whole JSON object.
                NaviStopper.onGetTireMatchStatus(mac);
                return;
            case "ret_data":
                NaviStopper.onTireData(mac, jsonObject);
                return;
            case "tire_match_result":
                NaviStopper.onTireMatchResult(mac, jsonObject);
                return;
            case "tire_match_sta":
                NaviStopper.onTireMatchStatus(mac, jsonObject);
                return;
            case "get_data":
                NaviStopper.onGetTireData(mac, jsonObject);
                return;
            default:
                return;
        }
    }

    public static boolean isComboFunc(JSONObject jsonObject) {
        return "COMBO".equals(jsonObject.optString("func"));
    }

    public static boolean isScptFunc(JSONObject jsonObject) {
        return "SCPT".equals(jsonObject.optString("func"));
    }

    public static boolean isCoredumpFunc(JSONObject jsonObject) {
        return "COREDUMP".equals(jsonObject.optString("func"));
    }

    public static boolean isPrimaryExtFunc(JSONObject jsonObject) {
        String func = jsonObject.optString("func");
        return ExtraFuncs.FUNC_PRIMARY.equals(func);
    }

    public static boolean isLedFunc(JSONObject jsonObject) {
        return "LED".equals(jsonObject.optString("func"));
    }

    public static boolean isMotorSignalFunc(JSONObject jsonObject) {
        return "MOTOR_SIGNAL".equals(jsonObject.optString("func"));
    }

    public static boolean isMusicFunc(JSONObject jsonObject) {
        return "MUSIC".equals(jsonObject.optString("func"));
    }

    public static boolean isOtaFunc(JSONObject jsonObject) {
        return "OTA".equals(jsonObject.optString("func"));
    }

    public static boolean isTertiaryExtFunc(JSONObject jsonObject) {
        String func = jsonObject.optString("func");
        return ExtraFuncs.FUNC_TERTIARY.equals(func);
    }

    public static boolean isRoadNaviFunc(JSONObject jsonObject) {
        return "ROAD_NAVI".equals(jsonObject.optString("func"));
    }

    public static boolean isScreenFunc(JSONObject jsonObject) {
        return "SCREEN".equals(jsonObject.optString("func"));
    }

    public static boolean isSimFunc(JSONObject jsonObject) {
        return "SIM".equals(jsonObject.optString("func"));
    }

    public static boolean isTtsFunc(JSONObject jsonObject) {
        return "TTS".equals(jsonObject.optString("func"));
    }

    public static boolean isThemeFunc(JSONObject jsonObject) {
        return "THEME".equals(jsonObject.optString("func"));
    }

    public static boolean isTireFunc(JSONObject jsonObject) {
        return "TIRE".equals(jsonObject.optString("func"));
    }

    public static boolean isTucFunc(JSONObject jsonObject) {
        return "TUC".equals(jsonObject.optString("func"));
    }

    public static boolean isUpdateFunc(JSONObject jsonObject) {
        return "UPDATE".equals(jsonObject.optString("func"));
    }

    public static boolean isUserFunc(JSONObject jsonObject) {
        return "USER".equals(jsonObject.optString("func"));
    }

    /**
     * A missing or empty "text" does nothing. Otherwise the text is played as speech, startSpeak
     * is called with an empty string, and ASR mode is started, in that order.
     */
    public static void speakBleText(JSONObject jsonObject) {
        String text = jsonObject.optString("text");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        LogWrapper.e("handleGeneralData", "ble text: " + text);
        AppEnvironment.getNavigator().playTTS(text, false);
        AppEnvironment.getNavigator().startSpeak("");
        GlobalData.getInstance().startAsrMode(true);
    }

    public static boolean isWallpaperFunc(JSONObject jsonObject) {
        return "WALLPAPER".equals(jsonObject.optString("func"));
    }

    /**
     * result 0 marks the theme transfer status as 1, sends theme status (4, 0) and posts install
     * event 5. result 1 posts event 6, result 2 resets the theme transfer state, and any other
     * value is ignored. handleConnectStep always passes 2, so on that path only the reset runs.
     * handleThemeMessage passes the device's "result" field.
     */
    public static void handleThemeFileEnd(int result) {
        LogWrapper.e("MsgManager", "json new RESPONSE_FILE_END:---->>" + result);
        switch (result) {
            case 0:
                ThemeEventManager.transferStatus = 1;
                DeviceWrapper.INSTANCE.sendThemeStatus(4, 0);
                EventBus.getDefault().post(new InstallEvent(5, ""));
                return;
            case 1:
                EventBus.getDefault().post(new InstallEvent(6, ""));
                return;
            case 2:
                OtaManager.getInstance().setThemeTransferState(0);
                return;
            default:
                return;
        }
    }

    /**
     * The type and text are posted unchanged for EventBus subscribers.
     */
    public static void sendStatusMessage(int type, String msg) {
        EventBus.getDefault().post(new MessageEvent(type, msg));
    }

    /**
     * Only send_pairinfo and send_pairresult reach the callback. Any other act returns before
     * resultAction is called.
     */
    public static void handlePairing(BleConnectWrapper connectWrapper, JSONObject jsonObject, @ConnectType int state,
            ResultCallback<Integer> resultAction) {
        String act = jsonObject.optString("act");
        if ("send_pairinfo".equals(act)) {
            connectWrapper.setPairInfo(jsonObject.optInt("info"));
        } else if ("send_pairresult".equals(act)) {
            // A result of 1 is mapped to 2, so results 1 and 2 are both stored as 2. Any other
            // value, such as 0, leaves the stored pair result untouched.
            int pairingResult = jsonObject.optInt("result");
            if (pairingResult == 1) {
                pairingResult = 2;
            }
            if (pairingResult == 2) {
                connectWrapper.setPairResult(pairingResult, false);
            }
        }
        if (!act.equals("send_pairinfo") && !act.equals("send_pairresult")) {
            return;
        }
        // In state 4 the callback receives the message's "ota" value, or 0 if absent. In every
        // other state it receives 1.
        if (state == 4) {
            resultAction.result(jsonObject.has("ota") ? jsonObject.optInt("ota") : 0);
            return;
        }
        resultAction.result(1);
    }

    /**
     * Only act SEND is handled. The ICCID, which may be empty if the field is missing, is saved
     * for the device before the card information is requested with a null third argument.
     */
    public static void handleSimCard(String func, String mac, JSONObject jsonObject) {
        String act = jsonObject.optString("act");
        if (!act.equals("SEND")) {
            return;
        }
        String iccid = jsonObject.optString("ICCID");
        ConnectHelper.getInstance().saveIccid(mac, iccid);
        SimCardManager.getSimCardInfo(mac, iccid, null);
    }

    public static void handleScptExTire(String mac, JSONObject jsonObject) {
        // The extra-tire count is stored only when act is get_scpt and the "ex_tire" key exists,
        // so a missing field never overwrites a stored value with 0.
        if ("get_scpt".equals(jsonObject.optString("act")) && jsonObject.has("ex_tire")) {
            int exRawNum = jsonObject.optInt("ex_tire");
            ConnectHelper.getInstance().setExTire(mac, exRawNum);
        }
    }

    /**
     * Used as the deferred callback target in parseAdasInfo. It passes its arguments unchanged to
     * notifyAdasMac.
     */
    public static void forwardAdasConnectChange(String adasMac, boolean isConnect, String mac, String parseAdasMac,
            SqDevice device) {
        notifyAdasMac(adasMac, isConnect, mac, parseAdasMac, device);
    }

    public static void handleNaviMessage(JSONObject jsonObject) {
        // Messages without "act" are status messages. navi_status is tested before voice_status,
        // so a message carrying both only updates ASR mode.
        boolean hasAct = jsonObject.has("act");
        if (!hasAct && jsonObject.has("navi_status")) {
            int naviStatus = jsonObject.optInt("navi_status");
            GlobalData.getInstance().startAsrMode(naviStatus == 1);
            return;
        }
        if (!hasAct && jsonObject.has("voice_status")) {
            int voiceStatus;
            // A voice_status of 1 becomes 2, and any other value becomes 3. The same value is set
            // on the navigator and posted in the event.
            if (jsonObject.optInt("voice_status") == 1) {
                voiceStatus = 2;
            } else {
                voiceStatus = 3;
            }
            AppEnvironment.getNavigator().setNaviPlayerVoiceStatus(voiceStatus);
            EventBus.getDefault().post(new NaviVoiceEvent(voiceStatus));
            return;
        }
        // A present "act" is read as an integer, and a non-numeric one reads as 0 and takes the
        // final else branch. Act 1 posts the whole JSON text. Act 6 adds "msg" as extra, and act 7
        // adds "size" as a string. For example, act 7 with size 12 posts the cityName with extra
        // "12".
        int act = jsonObject.optInt("act");
        String extra = "";
        String content;
        if (act == 1) {
            content = jsonObject.toString();
        } else if (act == 6) {
            content = jsonObject.optString("cityName");
            extra = jsonObject.optString("msg");
        } else if (act == 7) {
            content = jsonObject.optString("cityName");
            extra = "" + jsonObject.optInt("size");
        } else {
            content = jsonObject.optString("cityName");
        }
        // Event 141 carries the content, and the Pair carries the numeric act together with the
        // extra string, which is empty except for acts 6 and 7.
        MessageEvent event = new MessageEvent(141, content);
        event.setExtra(new Pair<>(act, extra));
        EventBus.getDefault().post(event);
    }

    public static void handleWakeMessage(JSONObject jsonObject, String mac) {
        // Wake and status requests are ignored while this MAC is upgrading.
        if (OtaHelper.isUpgrading(mac)) {
            return;
        }
        String act = jsonObject.optString("act");
        if (act.equals("WAKE")) {
            // WAKE posts event 142 with the MAC, and get_status posts event 148 with no payload.
            // Other acts do nothing.
            EventBus.getDefault().post(new MessageEvent(142, mac));
            return;
        }
        if (act.equals("get_status")) {
            EventBus.getDefault().post(new MessageEvent(148));
        }
    }

    public static void handleOtaMessage(JSONObject jsonObject, String mac, Runnable runnable) {
        LogWrapper.i("MsgManager", "\u56de\u590d\uff1a" + jsonObject.toString());
        String act = jsonObject.optString("act");
        if (act.equals("RESULT")) {
            // A missing "result" reads as 0, which is the value that reports 502 below.
            int result = jsonObject.optInt("result");
            SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
            if (deviceRes != null) {
                int cacheStatus = deviceRes.getUpgradeStatus();
                LogWrapper.e("MsgManager",
                        "\u5347\u7ea7\u72b6\u6001::cache:" + cacheStatus + " - rev:" + result + " - task:"
                        + deviceRes.getTask() + " - v:" + deviceRes.getVersion());
                // The result is acted on only if it is not -1 and differs from the cached upgrade
                // status. For example, a cached 0 and a received 0 post nothing, which prevents a
                // repeated RESULT from reporting twice.
                if (result != -1 && cacheStatus != result) {
                    EventBus.getDefault().post(new UpdateResultEvent(mac, result));
                    // The cache is updated before reporting, so the same result arriving again is
                    // filtered by the check above.
                    ConnectHelper.getInstance().updateUpgradeStatus(mac, "", result);
                    if (result == 0) {
                        OtaRequest.reportUpgradeResult(deviceRes.getVersion(), deviceRes.getTask(), 502);
                    } else {
                        OtaRequest.reportUpgradeResult(deviceRes.getVersion(), deviceRes.getTask(), 501);
                    }
                }
            }
            // The runnable runs for every RESULT message, even when the device is unknown or the
            // status did not change.
            if (runnable != null) {
                runnable.run();
            }
        } else if (act.equals("TASK_TYPE")) {
            // The confirm_task value, 0 when absent, is posted boxed as event 428.
            int confirmTask = jsonObject.optInt("confirm_task");
            EventBus.getDefault().post(new MessageEvent(428, Integer.valueOf(confirmTask)));
        }
    }

    public static void handleGeneralMessage(JSONObject jsonObject, boolean isEnableFT69, String mac) {
        GeneralMessageHandler.handle(jsonObject, isEnableFT69, mac);
    }

    public static void handleThemeInstallResult(JSONObject jsonObject, boolean isEnableFT69, String mac,
            DiskSpaceHolder spaceHolder) {
        // While a theme is being synthesized, install results are ignored entirely and none of the
        // flags below are touched.
        if (ThemeEventManager.isThemeSynthesizing()) {
            return;
        }
        // These resets run before any field is checked, so they also take effect for the
        // early-return branches below.
        OtaHelper.themeResultReceived = true;
        OtaHelper.resetOtaQueryTime();
        ThemeEventManager manager = ThemeEventManager.INSTANCE;
        manager.mDeviceInstalling = false;
        ThemeEventManager.removeReqInfo();
        jsonObject.optInt("type");
        String task = jsonObject.optString("task");
        // A missing "upresult" reads as -1, which matches none of the result branches at the end.
        int upresult = jsonObject.optInt("upresult", -1);
        TextUtils.equals(jsonObject.optString("file"), "NULL");
        long diskspace = jsonObject.optLong("diskspace");
        long themeSpace = jsonObject.optLong("themespace");
        int spst = jsonObject.optInt("spst");
        // A disk space of -1 is reported and posts event 1. It returns before any space value is
        // stored.
        if (diskspace == -1L) {
            OtaRequest.reportDiskSpace(diskspace, 100);
            EventBus.getDefault().post(new InstallEvent(1, ""));
            return;
        }
        if (spst == 1) {
            EventBus.getDefault().post(new InstallEvent(2, ""));
            return;
        }
        // The space values go to the supplied holder if there is one, otherwise to the shared
        // DeviceWrapper. In both cases they are also recorded per MAC in ConnectHelper.
        if (spaceHolder != null) {
            spaceHolder.setDiskSpace(diskspace);
            spaceHolder.setThemeDiskSpace(themeSpace);
        } else {
            DeviceWrapper deviceWrapper = DeviceWrapper.INSTANCE;
            deviceWrapper.setDiskSpace(diskspace);
            deviceWrapper.setDiskSpaceTheme(themeSpace);
        }
        ConnectHelper.getInstance().updateDiskSpace(mac, diskspace, themeSpace);
        // For a non-success result with no task, an empty or "NULL" task posts event 3 and stops.
        // For example, an upresult of -1 with task "NULL" ends here.
        if (upresult != 0 && (TextUtils.isEmpty(task) || "NULL".equals(task))) {
            EventBus.getDefault().post(new InstallEvent(3, ""));
            return;
        }
        SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
        String deviceVersion;
        String themeVersion;
        // When the device is not found, both versions are reported as empty strings.
        if (deviceRes != null) {
            deviceVersion = deviceRes.getVersion();
            themeVersion = deviceRes.getThemeVersion();
        } else {
            themeVersion = "";
            deviceVersion = "";
        }
        // On success the task count is cleared, 502 is reported, and event 9 is posted before
        // theme status 6 is sent. FT69 broadcasts the status to all connections, while other modes
        // send it through DeviceWrapper.
        if (upresult == 0) {
            LogWrapper.e("MsgManager", "\u901a\u77e5\u5b89\u88c5\u6210\u529f:::" + jsonObject);
            manager.clearTaskNum();
            OtaRequest.reportThemeResult(deviceVersion, themeVersion, task, 502);
            EventBus.getDefault().post(new InstallEvent(9, ""));
            if (isEnableFT69) {
                ConnectHelper.getInstance().broadcastMessage("", DeviceMessageBuilder.themeMessage(6, -1));
                return;
            }
            DeviceWrapper.INSTANCE.sendThemeStatus(6, -1);
            return;
        }
        // On failure, 501 is reported and status 5 is sent before event 8 is posted, which is the
        // reverse of the order used on success.
        if (upresult == 1) {
            LogWrapper.e("MsgManager", "\u901a\u77e5\u5b89\u88c5\u5931\u8d25:::" + jsonObject);
            manager.clearTaskNum();
            OtaRequest.reportThemeResult(deviceVersion, themeVersion, task, 501);
            if (isEnableFT69) {
                ConnectHelper.getInstance().broadcastMessage("", DeviceMessageBuilder.themeMessage(5, -1));
            } else {
                DeviceWrapper.INSTANCE.sendThemeStatus(5, -1);
            }
            EventBus.getDefault().post(new InstallEvent(8, ""));
            return;
        }
        // Results 2 and 3 only post events carrying the task. Any other value stops after the disk
        // space has been stored.
        if (upresult == 2) {
            EventBus.getDefault().post(new InstallEvent(10, task));
            return;
        }
        if (upresult == 3) {
            EventBus.getDefault().post(new InstallEvent(115, task));
        }
    }

    public static void handleConnectStep(boolean isEnableFT69, String mac, int connectStep, DataWriteThread writeThread) {
        // Step 0 resets the device's connection status to 0 in FT69 mode, then posts error 10 and
        // a progress event. The progress event's first argument is 1 in FT69 mode and 2 otherwise.
        if (connectStep == 0) {
            if (isEnableFT69) {
                SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
                if (deviceRes != null) {
                    BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(deviceRes.getMac());
                    if (connectWrapper != null) {
                        connectWrapper.setConnectStatus(0);
                    }
                }
            }
            EventBus.getDefault().post(new ErrorResult(10));
            EventBus.getDefault().post(new ProgressEvent(isEnableFT69 ? 1 : 2, 2, 0));
            return;
        }
        // Step 2 is the file-end step. An active theme or wallpaper transfer takes priority and is
        // handed off with result 2. Otherwise error 7 is posted and the device's own file end is
        // handled.
        if (connectStep == 2) {
            if (OtaManager.getInstance().getTransferType() == 1) {
                handleThemeFileEnd(connectStep);
                return;
            }
            if (OtaManager.getInstance().getTransferType() == 2) {
                handleWallpaperFileEnd(connectStep);
                return;
            }
            SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
            if (deviceRes != null) {
                EventBus.getDefault().post(new ErrorResult(7));
                if (!isEnableFT69) {
                    // Without FT69, OtaManager sends the file end for the device with a fixed 0.
                    OtaManager.getInstance().sendFileEnd(deviceRes, 0);
                    return;
                }
                BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(deviceRes.getMac());
                // The file is sent only if no write thread is given or it is not already running a
                // file task. Screen-type devices send type 2 with the screen file path, and other
                // devices send type 1 with the logo file path.
                if (connectWrapper != null && (writeThread == null || !writeThread.isFileTask())) {
                    boolean isScreen = BondManager.isScreenType(connectWrapper.getDeviceType());
                    int fileType = isScreen ? 2 : 1;
                    String filePath = isScreen ? deviceRes.getScreenFilePath() : deviceRes.getLogoFilePath();
                    connectWrapper.sendFile(deviceRes.getTask(), fileType, filePath, 0);
                }
            }
        } else {
            // Any step other than 0 or 2 posts progress stage 3. In FT69 mode it also clears the
            // connection's current task and resets its status to 0.
            EventBus.getDefault().post(new ProgressEvent(isEnableFT69 ? 1 : 2, 3, 0));
            if (isEnableFT69) {
                SqDevice deviceRes = ConnectHelper.getInstance().findInListByMac(mac);
                if (deviceRes != null) {
                    BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(deviceRes.getMac());
                    if (connectWrapper != null) {
                        connectWrapper.setCurrentTask(null);
                        connectWrapper.setConnectStatus(0);
                    }
                }
            }
        }
    }

    public static void handleTucMessage(boolean isEnableFT69, JSONObject jsonObject, String mac) {
        int msgId = jsonObject.optInt("msg_id");
        String func = jsonObject.optString("func");
        String act = jsonObject.optString("act");
        int tucs = jsonObject.optInt("tucs");
        int status = jsonObject.optInt("status");
        String tuc = jsonObject.optString("tuc");
        // Only msg_id 27 with func TUC is handled; other messages are ignored.
        if (msgId == 27 && TextUtils.equals(func, "TUC")) {
            if (TextUtils.equals(act, "SEND")) {
                BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(mac);
                if (connectWrapper == null) {
                    // If no data wrapper is registered for the MAC, the connected wrapper is used
                    // instead.
                    connectWrapper = ConnectHelper.getInstance().getConnectedWrapper(mac);
                }
                if (isEnableFT69 && connectWrapper != null) {
                    connectWrapper.setTuc(tuc);
                    // A tucs of 1 is downgraded to 0 when TucUtil does not consider the tuc
                    // effective, and any other tucs value is kept. For example, tucs 1 with an
                    // ineffective tuc stores 0, while tucs 2 stores 2.
                    if (tucs == 1 && !TucUtil.isEffectiveTuc(tuc)) {
                        tucs = 0;
                    }
                    connectWrapper.setActivate(Integer.valueOf(tucs));
                }
                // Without FT69, the values go to DeviceWrapper, and only while it reports an OTA
                // connection. The same downgrade rule is applied through tmpTucs.
                if (!isEnableFT69) {
                    DeviceWrapper deviceWrapper = DeviceWrapper.INSTANCE;
                    if (deviceWrapper.isOtaConnected()) {
                        int tmpTucs = tucs != 1 || TucUtil.isEffectiveTuc(tuc) ? tucs : 0;
                        deviceWrapper.setTuc(tuc);
                        deviceWrapper.setActivate(tmpTucs);
                        return;
                    }
                }
            } else if (TextUtils.equals(act, "STATUS")) {
                // STATUS forwards the numeric status, 0 when absent, with the MAC.
                TucStatusHandler.onStatus(mac, status);
            }
        }
    }

    /**
     * This works on raw text without parsing JSON. It is true whenever both substrings appear
     * anywhere in the text, even in unrelated fields.
     */
    public static boolean isAdasConnectStatusText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.contains("ADAS") && text.contains("get_connect_status");
    }

    /**
     * Mirrors handleThemeFileEnd for wallpaper. result 0 marks the transfer status as 1, sends
     * wallpaper status (4, 0) and posts TypeEvent 5. result 1 posts TypeEvent 6, result 2 resets
     * the wallpaper transfer state, and other values are ignored.
     */
    public static void handleWallpaperFileEnd(int result) {
        LogWrapper.e("MsgManager", "json new RESPONSE_FILE_END:---->>" + result);
        switch (result) {
            case 0:
                WallpaperEventManager.transferStatus = 1;
                DeviceWrapper.INSTANCE.sendWallpaperStatus(4, 0);
                EventBus.getDefault().post(new TypeEvent(5, ""));
                return;
            case 1:
                EventBus.getDefault().post(new TypeEvent(6, ""));
                return;
            case 2:
                OtaManager.getInstance().setWallpaperTransferState(0);
                return;
            default:
                return;
        }
    }

    public static void handleUpdateDiskspace(String mac, JSONObject jsonObject) {
        // Only this func value is handled here; every other func is ignored.
        if (TextUtils.equals(jsonObject.optString("func"), "8773EWP_UPDATE")) {
            String act = jsonObject.optString("act");
            if (TextUtils.equals(act, "RESULT")) {
                int status = jsonObject.optInt("status");
                BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(mac);
                // A nonzero status posts a result event with status minus 1, so a status of 1
                // posts 0 and a status of 2 posts 1. A status of 0 posts no event.
                if (connectWrapper != null && connectWrapper.getDeviceInfo() != null && status != 0) {
                    EventBus.getDefault().post(
                            new UpdateResultEvent(connectWrapper.getDeviceInfo().getMac(), status - 1));
                }
                // The result is reported only when the bank-update preference is nonzero. Status 0
                // is reported as 502, and any other status is reported as its raw value. A failure
                // also shows the stored preference string.
                if (OtaPrefs.getInt(GlobalData.getContext(), OtaPrefs.KEY_BANK_UPDATE) != 0) {
                    DeviceConfig.reportOtaResult(mac, status == 0 ? 502 : status);
                    if (status != 0) {
                        OtaHelper.showUpgradeFailure(OtaPrefs.getString(GlobalData.getContext(), OtaPrefs.KEY_BANK_UPDATE));
                    }
                }
                // The preference is reset to 0 and a confirm message is sent for every RESULT,
                // whether or not anything was reported.
                OtaPrefs.putInt(GlobalData.getContext(), OtaPrefs.KEY_BANK_UPDATE, 0);
                ConnectHelper.getInstance().sendMessageTo(mac, DeviceMessageBuilder.ota8773ConfirmMessage());
                return;
            }
            if (!TextUtils.equals(act, "RESULT_CONFIRM") && TextUtils.equals(act, "GET_DISKSPACE")) {
                // The active bank and the bank, userdata and wallpaper space values are stored
                // only when a wrapper with device info exists. Missing numeric fields are stored
                // as 0.
                BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(mac);
                if (connectWrapper != null && connectWrapper.getDeviceInfo() != null) {
                    String activeBank = jsonObject.optString("active_bank");
                    connectWrapper.getDeviceInfo().setActiveBank(activeBank);
                    connectWrapper.getDeviceInfo().setBank0Space(jsonObject.optLong("bank0"));
                    connectWrapper.getDeviceInfo().setBank1Space(jsonObject.optLong("bank1"));
                    connectWrapper.getDeviceInfo().setUserdata1Space(jsonObject.optLong("userdata1"));
                    connectWrapper.getDeviceInfo().setWallpaperSpace(jsonObject.optLong("wallpaper"));
                }
            }
        }
    }

    public static void notifyAdasMac(String adasMac, boolean isConnect, String mac, String parseAdasMac,
            SqDevice deviceRes) {
        // The whole call is logged, with the device summary or " null " when no device is given.
        DeviceLog.log(new StringBuilder().append("adasConnectChange | notifyAdasMac: ").append(isConnect)
                .append(" - ").append(mac).append(" - ").append(parseAdasMac).append(" - ")
                .append(deviceRes == null ? " null " : deviceRes.toSummary()).toString());
        // Connected maps to state 2 and disconnected to state 0. The two 1 arguments and both MACs
        // are passed through as given.
        EventBus.getDefault().post(new BleConnectEvent2(adasMac, isConnect ? 2 : 0, 1, 1, mac, parseAdasMac));
    }

    public static void handleRideRecord(JSONObject jsonObject, String mac) {
        String act = jsonObject.optString("act");
        switch (act) {
            case "RACING":
                // RACING posts no single event and goes straight to the list parsing below.
                break;
            // 骑行总数据
            case "RIDECOUNT":
                // The "time" field is passed for both of the last two constructor arguments.
                EventBus.getDefault().post(new RidingStatisticsEvent(
                        jsonObject.optInt("totaltime"),
                        jsonObject.optInt("totalmileage"),
                        jsonObject.optInt("totalnumber"),
                        jsonObject.optString("time"),
                        jsonObject.optString("time")));
                return;
            // 骑行列表数据
            case "RIDELIST": {
                RideRecord rideRecord = RideRecord.parse(jsonObject, mac);
                EventBus.getDefault().post(new RideListEvent(rideRecord));
                return;
            }
            // 骑行速度数据
            case "SPEED": {
                // SPEED posts one point of type 1 with a max speed of 0, and nothing else.
                RacingEvent.RacingPoint point = new RacingEvent.RacingPoint(
                        1,
                        jsonObject.optLong("start_time"),
                        jsonObject.optLong("end_time"),
                        0.0F);
                EventBus.getDefault().post(new RacingEvent(point));
                return;
            }
            case "DISTANCE": {
                // DISTANCE posts one point of type 2 here and then also reaches the list parsing
                // below, so it produces two RacingEvents.
                RacingEvent.RacingPoint point = new RacingEvent.RacingPoint(
                        2,
                        jsonObject.optLong("start_time"),
                        jsonObject.optLong("end_time"),
                        (float) jsonObject.optDouble("max_speed"));
                EventBus.getDefault().post(new RacingEvent(point));
                break;
            }
            default:
                return;
        }
        // RACING 与 DISTANCE 继续按分号分隔的列表解析多条记录
        int recordNum = jsonObject.optInt("num");
        String[] startTimeArray = jsonObject.optString("start_time").split(";");
        String[] endTimeArray = jsonObject.optString("end_time").split(";");
        String[] typeArray = jsonObject.optString("type").split(";");
        String[] maxSpeedArray = jsonObject.optString("max_speed").split(";");
        List<RacingEvent.RacingPoint> recordList = new ArrayList<>();
        // The number of records is the smallest of num and the four array lengths. For example,
        // num 3 with start_time "10;20" and three entries in each other field gives a count of 2.
        int count = Math.min(recordNum, Math.min(Math.min(startTimeArray.length, endTimeArray.length),
                Math.min(typeArray.length, maxSpeedArray.length)));
        for (int i = 0; i < count; i++) {
            long startTime;
            long endTime;
            float maxSpeed;
            // A record with any field that cannot be parsed is skipped, and the loop continues
            // with the next index. An absent field splits into a single empty string and is
            // skipped this way.
            try {
                startTime = Long.parseLong(startTimeArray[i]);
                endTime = Long.parseLong(endTimeArray[i]);
                maxSpeed = Float.parseFloat(maxSpeedArray[i]);
            } catch (NumberFormatException e) {
                continue;
            }
            String type = typeArray[i];
            // Only the exact type "DISTANCE" gives 2; every other type, including an empty one,
            // gives 1.
            int pointType = "DISTANCE".equals(type) ? 2 : 1;
            recordList.add(new RacingEvent.RacingPoint(pointType, startTime, endTime, maxSpeed));
        }
        // The list is posted even when no records were parsed.
        EventBus.getDefault().post(new RacingEvent(recordList));
    }

    public static void handleThemeMessage(JSONObject jsonObject, boolean isEnableFT69, String mac,
            DiskSpaceHolder spaceHolder) {
        LogWrapper.e("MsgManager", "\u63a5\u6536\u4e3b\u9898\u6d88\u606f------->>>> " + jsonObject);
        // Here "act" is read as an integer, and a missing or non-numeric act reads as 0 and
        // matches no case.
        switch (jsonObject.optInt("act")) {
            case 1:
                handleThemeInstallResult(jsonObject, isEnableFT69, mac, spaceHolder);
                return;
            case 2:
                // If no theme install is in progress, act 2 answers with theme status (5, -1) and
                // returns without posting an event. During an install, result 0 posts event 4, and
                // any other result is only logged.
                if (!ThemeEventManager.isInstalling()) {
                    DeviceWrapper.INSTANCE.sendThemeStatus(5, -1);
                    DeviceLog.log("theme \u6536\u5230 task 2\u56de\u590d");
                    return;
                }
                if (jsonObject.optInt("result") == 0) {
                    EventBus.getDefault().post(new InstallEvent(4, ""));
                    return;
                }
                LogWrapper.e("MsgManager", "\u4e0b\u53d1\u6d41\u6c34\u53f7\u5931\u8d25");
                return;
            case 3:
                // Event 109 is posted for every act 3. The file-end handling runs only while a
                // theme is installing.
                EventBus.getDefault().post(new InstallEvent(109));
                if (!ThemeEventManager.isInstalling()) {
                    break;
                }
                handleThemeFileEnd(jsonObject.optInt("result"));
                return;
            case 4: {
                // Type 1 reports a result: 0 posts event 7, and anything else posts event 8.
                if (jsonObject.optInt("type") == 1) {
                    if (jsonObject.optInt("result") == 0) {
                        EventBus.getDefault().post(new InstallEvent(7, ""));
                        return;
                    }
                    EventBus.getDefault().post(new InstallEvent(8, ""));
                    return;
                }
                // The remaining checks use the currently selected device, not the sender MAC. With
                // no selected device nothing happens.
                SqDevice deviceRes = ConnectHelper.getInstance().getSelectedDevice();
                if (deviceRes == null) {
                    break;
                }
                OtaUpgradeCondition conditionRes = ConnectHelper.getInstance().getOtaUpgradeCondition(deviceRes.getMacOrEmpty());
                int power = jsonObject.optInt("power");
                int gear = jsonObject.optInt("gears");
                int speed = jsonObject.optInt("speed");
                // A missing auto-power-off state defaults to 255, and a missing auto-power-off
                // time defaults to -789, before both go into the work-status check.
                int autoStartManger = jsonObject.optInt("auto_power_off_state", 255);
                int duration = jsonObject.optInt("auto_power_off_time", -789);
                int code = CarWorkStatusChecker.check(conditionRes, power, gear, speed,
                        deviceRes.getProtocolVersion(), autoStartManger, duration);
                // Code 0 sends theme status (4, 1) when the transfer status is 1 and posts event
                // 114 when it is 3. Any other transfer status does nothing.
                if (code == 0) {
                    if (ThemeEventManager.transferStatus == 1) {
                        DeviceWrapper.INSTANCE.sendThemeStatus(4, 1);
                        return;
                    }
                    if (ThemeEventManager.transferStatus == 3) {
                        EventBus.getDefault().post(new InstallEvent(114, code));
                        return;
                    }
                    break;
                }
                // Nonzero codes map to events: 1 to 104, 2 or 3 to 105, 4 to 111 and 5 to 110.
                // Each event carries the code, and any other code is ignored.
                if (code == 1) {
                    EventBus.getDefault().post(new InstallEvent(104, code));
                    return;
                }
                if (code == 2 || code == 3) {
                    EventBus.getDefault().post(new InstallEvent(105, code));
                    return;
                }
                if (code == 4) {
                    EventBus.getDefault().post(new InstallEvent(111, code));
                    return;
                }
                if (code == 5) {
                    EventBus.getDefault().post(new InstallEvent(110, code));
                    return;
                }
                break;
            }
            case 5:
                // Result 0 posts event 106, and any other value, including a missing one, posts
                // event 107.
                if (jsonObject.optInt("result") == 0) {
                    EventBus.getDefault().post(new InstallEvent(106, ""));
                    return;
                }
                EventBus.getDefault().post(new InstallEvent(107, ""));
                return;
            case 6:
                LogWrapper.e("MsgManager",
                        "\u8f66\u673a\u56de\u5e94\u5b89\u88c5\u5b8c\u6210\u540e\uff0cAPP\u7aef\u5220\u9664\u672c\u5730\u6587\u4ef6\u7684\u56de\u5e94");
                return;
            default:
                break;
        }
    }

    /**
     * Like isAdasConnectStatusText, this matches raw substrings without parsing, so it is true for
     * any text containing both "ADAS" and "match_mode".
     */
    public static boolean isAdasMatchModeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.contains("ADAS") && text.contains("match_mode");
    }

    public static boolean isAutoOffFunc(JSONObject jsonObject) {
        return "AUTOOFF".equals(jsonObject.optString("func"));
    }

    public static void handleNotificationControl(String mac, JSONObject jsonObject) {
        String act = jsonObject.optString("act");
        // control stores the status, 0 when absent, for this MAC. get_status replies with the
        // notification status command built with -1, then sends the notification data. Other acts
        // do nothing.
        if (act.equals("control")) {
            int status = jsonObject.optInt("status");
            NotificationSwitch.setStatus(mac, status);
            return;
        }
        if (act.equals("get_status")) {
            ConnectHelper.getInstance().sendMessageTo(mac, CommandFactory.notificationStatusCommand(-1));
            MyNotificationListenerService.sendNotifyData(mac);
        }
    }

    public static void handleDelegatedCommand(JSONObject jsonObject, boolean isEnableFT69, String mac,
            DiskSpaceHolder spaceHolder) {
        DelegatedCommandHandler.handle(jsonObject, isEnableFT69, mac, spaceHolder);
    }

    /**
     * Both the func and the act must match. A non-ADAS message returns false before the act is
     * compared.
     */
    public static boolean isAdasGetConnectStatus(JSONObject jsonObject) {
        String func = jsonObject.optString("func");
        String act = jsonObject.optString("act");
        if (!"ADAS".equals(func)) {
            return false;
        }
        return TextUtils.equals("get_connect_status", act);
    }

    public static void handleUpdateMessage(String mac, JSONObject jsonObject) {
        // Only func UPDATE is handled. Unknown acts leave the method without effect.
        if (TextUtils.equals("UPDATE", jsonObject.optString("func"))) {
            String act = jsonObject.optString("act");
            switch (act) {
                case "RESULT": {
                    int status = jsonObject.optInt("status");
                    BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(mac);
                    // As in handleUpdateDiskspace, a nonzero status posts status minus 1, and
                    // status 0 posts nothing.
                    if (connectWrapper != null && connectWrapper.getDeviceInfo() != null && status != 0) {
                        EventBus.getDefault().post(
                                new UpdateResultEvent(connectWrapper.getDeviceInfo().getMac(), status - 1));
                    }
                    // The result is reported only while the stored update state is nonzero, with
                    // 502 for status 0 and the raw status otherwise. The state is then reset to 0
                    // and a confirmation is sent for every RESULT.
                    if (OtaPrefs.getUpdateState(GlobalData.getContext()) != 0) {
                        DeviceConfig.reportOtaResult(mac, status == 0 ? 502 : status);
                        if (status != 0) {
                            OtaHelper.showUpgradeFailure(OtaPrefs.getString(GlobalData.getContext(), OtaPrefs.KEY_UPDATE));
                        }
                    }
                    OtaPrefs.setUpdateState(GlobalData.getContext(), 0);
                    ConnectHelper.getInstance().sendMessageTo(mac, DeviceMessageBuilder.updateResultConfirmMessage());
                    return;
                }
                case "CONFIRM":
                    EventBus.getDefault().post(new RtkOtaEvent("CONFIRM"));
                    return;
                case "UPDATE_PROGRESS": {
                    String updateFile = jsonObject.optString("update_file");
                    int updateFileState = jsonObject.optInt("update_file_status");
                    BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(mac);
                    // Progress is recorded only when device info exists. While an OTA update is
                    // running, each progress message stops and restarts the progress timeout, so
                    // the timeout counts from the latest progress.
                    if (connectWrapper != null && connectWrapper.getDeviceInfo() != null) {
                        connectWrapper.updateFileProgress(updateFile, updateFileState);
                    }
                    if (connectWrapper != null && connectWrapper.isOtaUpdating()) {
                        DeviceConfig.stopProgressTimeout();
                        DeviceConfig.startProgressTimeout();
                    }
                    break;
                }
                case "GET_DISKSPACE": {
                    BleConnectWrapper connectWrapper = ConnectHelper.getInstance().getDataWrapper(mac);
                    if (connectWrapper != null && connectWrapper.getDeviceInfo() != null) {
                        // The userdata and ota_tmp space values, 0 when missing, are stored only
                        // when a wrapper with device info exists.
                        connectWrapper.getDeviceInfo().setUserdataSpace(jsonObject.optLong("userdata"));
                        connectWrapper.getDeviceInfo().setOtaTmpSpace(jsonObject.optLong("ota_tmp"));
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
