/*
 * Holds, in static fields, the host's hooks and a list of message listeners: page host, data
 * provider, message sharer, guard, setting navigator and voice tip condition. When a hook is
 * unset, its getter hands out a default. Device messages enter through the dispatch methods.
 * dispatchEvent first lets handleJsonMessage act on known "act" values by updating screen sync
 * state, calling the host and posting EventBus events. It then passes the raw message to each
 * non-null listener, newest first. Until init runs, the page host and data provider getters return
 * fresh defaults; init also registers the text display listener. handleConfig and setSessionInfo
 * copy server values into static config fields.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.os.Looper;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppManager {
    public static final String TAG = "FlexScreenComponent";
    /**
     * Each hook stays null until the host sets it. The getters below fall back to defaults, and
     * canProceed treats a null guard as permission.
     */
    public static ProceedGuard guard;
    public static MessageSharer messageSharer;
    public static HttpConfig dataProvider;
    public static PageAction screenHost;
    public static List<MessageEventListener> listeners;
    public static SettingNavigator settingNavigator;

    public static void setGuard(ProceedGuard guard) {
        AppManager.guard = guard;
    }

    /**
     * Falls back to a new default on each call without storing it, unlike getMessageSharer, which
     * caches its default.
     */
    public static PageAction getScreenHost() {
        if (screenHost == null) {
            return new DefaultPageAction();
        }
        return screenHost;
    }

    public static HttpConfig getDataProvider() {
        // Like getScreenHost, this builds a new DefaultDataProvider on each call until init
        // supplies one.
        if (dataProvider == null) {
            return new DefaultDataProvider();
        }
        return dataProvider;
    }

    public static MessageSharer getMessageSharer() {
        // The default is created once and kept, so later calls share it.
        if (messageSharer == null) {
            messageSharer = new DefaultMessageSharer();
        }
        return messageSharer;
    }

    /**
     * Also registers TextDisplayDispatcher.getInstance() as a listener. addMessageEventListener
     * ignores an entry equal to one already held, so a repeated init does not add an equal
     * dispatcher twice.
     */
    public static void init(PageAction screenHost, HttpConfig dataProvider) {
        AppManager.screenHost = screenHost;
        AppManager.dataProvider = dataProvider;

        addMessageEventListener(TextDisplayDispatcher.getInstance());
    }

    /**
     * getInstance and getPageHost are both aliases of getScreenHost, just as getHttpConfig is of
     * getDataProvider.
     */
    public static PageAction getInstance() {
        return getScreenHost();
    }

    public static PageAction getPageHost() {
        return getScreenHost();
    }

    public static HttpConfig getHttpConfig() {
        return getDataProvider();
    }

    public static void setSettingNavigator(SettingNavigator settingNavigator) {
        AppManager.settingNavigator = settingNavigator;
    }

    /**
     * Opens a flexible screen's device settings through the page the host registered; before
     * that, nothing opens.
     */
    public static SettingNavigator getSettingNavigator() {
        if (settingNavigator == null) {
            return (context, tuc, mac, blt, name, position, product) -> { };
        }
        return settingNavigator;
    }

    /**
     * A recognised voice command's text goes to the listeners (TextDisplayDispatcher shows it on
     * the LED screens).
     */
    public static void sendAsrResult(String speechId, String text) {
        dispatchStringEvent(speechId, text);
    }

    /**
     * Voice commands are taken while the host lets the module proceed.
     */
    public static boolean hasAsrPermission() {
        return canProceed();
    }

    public static boolean canProceed() {
        // With no guard set, every action may proceed.
        if (guard == null) {
            return true;
        }
        return guard.canProceed();
    }

    public static String getCurrencySymbol() {

        // Language 0 gives "￥"; every other value gives "$".
        int language = getScreenHost().getLanguage();

        if (language == 0) {
            return "￥";
        } else {
            return "$";
        }

    }

    public static void addMessageEventListener(MessageEventListener messageEventListener) {
        // The list is created on the first add, and entries that are equal by equals are added
        // once.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(messageEventListener)) listeners.add(messageEventListener);
    }

    public static void removeMessageEventListener(MessageEventListener messageEventListener) {
        // Removes one occurrence; a listener that was never registered is ignored.
        if (listeners != null && listeners.contains(messageEventListener)) {
            listeners.remove(messageEventListener);
        }
    }

    public static void dispatchIntEvent(String devId, int sceneId, @ActivationTypeDef int actType) {
        // Does nothing while no listener is registered.
        if (listeners != null && !listeners.isEmpty()) notifyListenersInt(devId, sceneId, actType);
    }

    public static void dispatchEvent(String devId, Object message) {

        if (listeners != null && !listeners.isEmpty()) {

            LogWrapper.e(TAG, "消息事件监听::" + listeners);

            // Known JSON messages update sync state and post their EventBus events before any
            // listener sees the raw message. When no listener is registered, this handling is
            // skipped too.
            handleJsonMessage(devId, message);
            notifyListenersObject(devId, message);

        } else {
            LogWrapper.e(TAG, "消息事件监听为空");
        }

    }

    public static void dispatchStringEvent(String devId, String message) {
        if (listeners != null && !listeners.isEmpty()) {

            // On the main thread, listeners get the text synchronously. From any other thread,
            // delivery is handed to BackgroundRunner.postDelayed with a 1 ms delay.
            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
            if (isMainThread) {
                notifyListenersString(devId, message);
            } else {
                BackgroundRunner.postDelayed(() -> notifyListenersString(devId, message), 1L);
            }
        }
    }

    public static void handleJsonMessage(String devId, Object message) {

        // Only org.json JSONObject messages are handled; anything else, including a Gson
        // JsonObject, returns here.
        if (!(message instanceof JSONObject)) return;

        JSONObject jsonObject = (JSONObject) message;
        // A message without "act" matches no case and changes nothing.
        String actType = jsonObject.optString("act");
        switch (actType) {
            case "send_size": {

                // This order puts the sender setup and the sync flag in place before onScreenSize
                // and the 448 post run.
                SenderFactory.prepare(devId);
                ScreenSyncState.markSizeReceived(devId);

                String size = jsonObject.optString("size");
                LogWrapper.e(TAG, "获取到柔性屏尺寸::" + size);
                getScreenHost().onScreenSize(devId, size);

                EventBus.getDefault().post(new EventMessage(448));
            }
            break;
            case "send_save_scene": {

                int sceneId = SceneSender.readSceneId(devId, jsonObject);

                LogWrapper.e(TAG, "柔性屏接收到场景::" + sceneId + " - " + jsonObject);

                // the scenes the screen holds, which the scene switch list reads
                JSONArray held = jsonObject.optJSONArray("scenes");
                // The saved scene list is replaced only when the message carries "scenes". optInt
                // turns a non-numeric entry into 0, so [1,"x",3] is stored as [1,0,3].
                if (held != null) {
                    List<Integer> scenes = new ArrayList<>();
                    for (int i = 0; i < held.length(); i++) {
                        scenes.add(held.optInt(i));
                    }
                    DeviceStorage.setSavedScenes(devId, scenes);
                    EventBus.getDefault().post(new SceneChangeEvent(devId, 2));
                }

                // A scene id of 0 or below leaves the current scene and the saved flag alone,
                // though a "scenes" list above is still stored.
                if (sceneId > 0) {

                    ScreenSyncState.setCurrentScene(devId, sceneId);
                    ScreenSyncState.markSceneSaved(devId);

                    EventBus.getDefault().post(new EventMessage(460));
                }
            }
            break;
            case "send_led_keymessage": {
                // A missing "scene" reads as 0.
                int sceneId = jsonObject.optInt("scene");
                LogWrapper.e(TAG, "键位信息----->> " + sceneId + " - " + jsonObject);
                KeySettingManager.applyKeySettings(devId, sceneId, jsonObject, false);

                KeySettingManager.cacheKeyData(sceneId, jsonObject);

                // Only scene ids above 1 are synced; scenes 0 and 1 still have their key settings
                // applied and cached.
                if (sceneId > 1)
                    SceneSender.syncScene(devId, sceneId);

            }
            break;
            case "send_car_signal": {
                int signal = jsonObject.optInt("value");
                // Values other than 2 and 3, or a disabled AppConfig3, play nothing.
                if ((signal == 2 || signal == 3) && AppConfig3.enabled) {
                    getScreenHost().playSignalSound();
                }
            }
                break;
            case "send_custom_act_display": {
                LogWrapper.e(TAG, "柔性屏接收到状态::" + jsonObject);
                // A missing "state" reaches the host as 0.
                int state = jsonObject.optInt("state");

                getScreenHost().onCustomPlayStatus(devId, state);

                ScreenSyncState.markCustomDisplaySynced(devId);

                EventBus.getDefault().post(new EventMessage(461));
                EventBus.getDefault().post(new EventMessage(466));
            }
            break;
            case "send_part_match": {
                // The screen's answer to a signal pairing request (part_match): its action is the
                // signal and its type the pairing state, as in the request.
                EventBus.getDefault().post(new EventMessage(455, new SignalPairResult(jsonObject.optInt("result"),
                        jsonObject.optInt("type"), jsonObject.optInt("action"))));
            }
            break;
            case "LANGUAGE": {
                int language = jsonObject.optInt("confirm_language");
                LogWrapper.e(TAG, "柔性屏接收到语言::" + language);

                // Nothing is marked or posted when LanguageSettings.update returns false.
                if (LanguageSettings.update(devId, language)) {
                    ScreenSyncState.markLanguageSynced(devId);
                    EventBus.getDefault().post(new EventMessage(452));
                }
            }
            break;
        }
    }

    public static void notifyListenersInt(String devId, int sceneId, @ActivationTypeDef int actType) {
        // Iterates from the last entry down, so the newest listener hears first. A listener that
        // removes itself during its callback leaves the rest of the pass intact, and null entries
        // are skipped.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            MessageEventListener listener = listeners.get(i);
            if (listener != null) {
                listener.onIntEvent(devId, sceneId, actType);
            }
        }
    }

    public static void notifyListenersObject(String devId, Object message) {
        // Uses the same reverse pass as notifyListenersInt.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            MessageEventListener listener = listeners.get(i);
            if (listener != null) {
                listener.onObjectEvent(devId, message);
            }
        }
    }

    public static void notifyListenersString(String devId, String message) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            MessageEventListener listener = listeners.get(i);
            if (listener != null) {
                listener.onStringEvent(devId, message);
            }
        }
    }

    /**
     * 处理基础配置
     */
    public static void handleConfig(JsonElement tones) {
        if (tones == null) {
            return;
        }
        // getAsJsonArray throws when tones is not an array. Each entry must be an object with a
        // numeric "type"; types other than 1 to 3 are ignored.
        JsonArray jsonArray = tones.getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            int type = jsonObject.get("type").getAsInt();

            switch (type) {
                case 1:
                    AppConfig3.actionTip = jsonObject.get("value").getAsString();
                    break;
                case 2:
                    AppConfig3.second = jsonObject.get("value").getAsString();
                    break;
                case 3:
                    // A type 3 entry carries an object whose "video" and "image" strings are both
                    // read.
                    JsonObject valueObj = jsonObject.get("value").getAsJsonObject();
                    AppConfig3.video = valueObj.get("video").getAsString();
                    AppConfig3.image = valueObj.get("image").getAsString();
            }
        }
        // Event 465 is posted after the loop, even for an empty array.
        EventBus.getDefault().post(new EventMessage(465));
    }

    public static VoiceTipCondition voiceTipCondition;

    /** The rule for showing the voice tip; null when no flex panel is shown. */
    public static void setVoiceTipCondition(VoiceTipCondition condition) {
        voiceTipCondition = condition;
    }

    /**
     * Returns null until setVoiceTipCondition stores a rule.
     */
    public static VoiceTipCondition getVoiceTipCondition() {
        return voiceTipCondition;
    }

    /**
     * Keeps the session id from the session info: the data itself when it is a string, else its
     * "session_id" (or "sessionId") member. Null or anything else leaves the id unset.
     */
    public static void setSessionInfo(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return;
        }
        // A number or boolean primitive is stored as its string form; for example, 42 becomes
        // "42".
        if (data.isJsonPrimitive()) {
            AppConfig.sessionId = data.getAsString();
        } else if (data.isJsonObject()) {
            JsonObject object = data.getAsJsonObject();
            // A present "session_id" wins even when it is JSON null. In that case the id stays
            // unset rather than falling back to "sessionId".
            JsonElement id = object.has("session_id") ? object.get("session_id") : object.get("sessionId");
            if (id != null && id.isJsonPrimitive()) {
                AppConfig.sessionId = id.getAsString();
            }
        }
    }
}
