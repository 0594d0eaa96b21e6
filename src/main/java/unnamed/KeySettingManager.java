/*
 * Keeps process-wide, in-memory button settings in static maps: for each KeyType an enabled flag
 * paired with a target signal, plus per-code enabled flags and cached JSON. applyKeySettings fills
 * keySettings from two eight-element JSON arrays and, unless told to skip, posts an EventMessage
 * and uploads the same arrays through AppManager. getKeySignal, getKeyPair, shouldSkipKey and
 * isKeyAllowedInScene read those entries, falling back to each KeyType's own signal when a key has
 * no entry. putKeySetting and setKeyEnabled lock the map they change; the other methods use the
 * maps without locking.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.util.Pair;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.flexiblescreen.entity.KeyType;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeySettingManager {
    // first: flag from "keytype", second: signal from "keyvalue"
    public static final Map<KeyType, Pair<Integer, Integer>> keySettings = new HashMap<>();
    /**
     * Codes with no entry read as false in isKeyEnabled.
     */
    public static final Map<Integer, Boolean> keyEnabledFlags = new HashMap<>();
    public static final Map<Integer, JSONObject> keyJsonCache = new HashMap<>();

    public static boolean hasAnyKeySetting() {
        for (KeyType key : KeyType.values()) {
            if (keySettings.containsKey(key)) return true;
        }
        return false;
    }

    /**
     * Only entries whose flag is non-zero count; a key stored with flag 0 is ignored here.
     */
    public static boolean hasEnabledKeySetting() {
        for (KeyType key : KeyType.values()) {
            if (keySettings.containsKey(key) && keySettings.get(key).first != 0) {
                return true;
            }
        }
        return false;
    }

    public static void cacheKeyData(int keyCode, JSONObject keyData) {
        LogWrapper.e("KeySettingManager","保存数据----》》" + keyCode + " - " + keyData);
        keyJsonCache.put(keyCode, keyData);
    }

    public static void setKeySignal(KeyType keyType, int signalValue) {
        putKeySetting(keyType, signalValue, 1);
    }

    /**
     * The signal is passed before the flag, but the stored Pair puts the flag first and the signal
     * second; a later call for the same key replaces the earlier pair.
     */
    public static void putKeySetting(KeyType keyType, int signalValue, int enabledFlag) {
        synchronized (keySettings) {
            keySettings.put(keyType, new Pair<>(enabledFlag, signalValue));
        }
    }

    public static void setKeyEnabled(int keyCode, boolean isEnabled) {
        synchronized (keyEnabledFlags) {
            keyEnabledFlags.put(keyCode, isEnabled);
        }
    }

    public static void uploadKeySettings(String deviceId, int settingType, JSONArray keyTypeArray, JSONArray keyValueArray) {
        try {

            // Nothing is uploaded when the value array is missing; any failure while building or
            // sending is only printed.
            if(keyValueArray==null){
                return;
            }
            JSONObject object = new JSONObject();
            object.put("keytype", keyTypeArray);
            object.put("keyvalue", keyValueArray);
            AppManager.getInstance().updateUseScene(deviceId, "", settingType, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null scene allows the key. Outside scene 1 the key is allowed only if some entry has a
     * non-zero flag; in scene 1 it is also allowed while no entries exist. Example: with only
     * SHORT_1 stored as (0, 5), scene 1 and scene 2 both return false.
     */
    public static boolean isKeyAllowedInScene(SceneData sceneData) {
        if (sceneData == null) return true;

        if (sceneData.getScene() != 1) {
            return hasEnabledKeySetting();
        }
        if (!hasAnyKeySetting()) return true;

        return hasEnabledKeySetting();
    }

    public static JSONObject getCachedKeyJson(int keyCode) {
        return keyJsonCache.get(keyCode);
    }

    public static int getKeySignal(KeyType keyType) {
        return keySettings.containsKey(keyType) ? keySettings.get(keyType).second : keyType.getSignal();
    }

    /**
     * Without an entry a new pair of flag 1 and the default signal is returned and nothing is
     * stored; with one, the stored Pair itself is returned.
     */
    public static Pair<Integer, Integer> getKeyPair(SceneData sceneData, KeyType keyType) {
        if (keySettings.containsKey(keyType)) {
            return keySettings.get(keyType);
        }
        return new Pair<>(1, keyType.getSignal());
    }

    public static boolean isKeyEnabled(int keyCode) {
        return keyEnabledFlags.containsKey(keyCode) ? keyEnabledFlags.get(keyCode) : false;
    }

    public static boolean isKeyCached(int keyCode) {
        LogWrapper.e("KeySettingManager","按键信息缓存---->>> " +  keyCode + " - " + keyJsonCache.containsKey(keyCode)+"\n" + keyJsonCache);
        return keyJsonCache.containsKey(keyCode);
    }

    /**
     * Keys with no entry are skipped. An entry with flag 1 is skipped outside scene 1, and in
     * scene 1 when its signal equals the KeyType's default; any other flag is not skipped.
     * sceneData must be non-null when the stored flag is 1.
     */
    public static boolean shouldSkipKey(SceneData sceneData, KeyType keyType) {
        if (!keySettings.containsKey(keyType)) return true;

        Pair<Integer, Integer> setting = keySettings.get(keyType);

        if (setting.first == 1) {
            if (sceneData.getScene() != 1) {
                return true;
            } else if (setting.second == keyType.getSignal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both arrays must hold exactly eight entries, otherwise the call does nothing. Indexes 0 to 3
     * map to SHORT_1 to SHORT_4 and 4 to 7 to LONG_1 to LONG_4, keytype giving the flag and
     * keyvalue the signal; keytype[4] = 1 with keyvalue[4] = 9 stores LONG_1 as (1, 9).
     */
    public static void applyKeySettings(String deviceId, int settingType, JSONObject keySettingsJson, boolean skipUpload) {
        if (keySettingsJson == null) return;

        JSONArray keyTypeArray = keySettingsJson.optJSONArray("keytype");
        JSONArray keyValueArray = keySettingsJson.optJSONArray("keyvalue");

        if (keyTypeArray == null || keyTypeArray.length() != 8 || keyValueArray == null || keyValueArray.length() != 8)
            return;

        try {
            // All sixteen values are read before anything is stored, so a non-numeric element
            // makes getInt throw and leaves every existing setting unchanged.
            int key1EnabledFlag = keyTypeArray.getInt(0);
            int key1TargetSignal = keyValueArray.getInt(0);

            int key2EnabledFlag = keyTypeArray.getInt(1);
            int key2TargetSignal = keyValueArray.getInt(1);

            int key3EnabledFlag = keyTypeArray.getInt(2);
            int key3TargetSignal = keyValueArray.getInt(2);

            int key4EnabledFlag = keyTypeArray.getInt(3);
            int key4TargetSignal = keyValueArray.getInt(3);

            int key5EnabledFlag = keyTypeArray.getInt(4);
            int key5TargetSignal = keyValueArray.getInt(4);

            int key6EnabledFlag = keyTypeArray.getInt(5);
            int key6TargetSignal = keyValueArray.getInt(5);

            int key7EnabledFlag = keyTypeArray.getInt(6);
            int key7TargetSignal = keyValueArray.getInt(6);

            int key8EnabledFlag = keyTypeArray.getInt(7);
            int key8TargetSignal = keyValueArray.getInt(7);

            putKeySetting(KeyType.SHORT_1, key1TargetSignal, key1EnabledFlag);
            putKeySetting(KeyType.SHORT_2, key2TargetSignal, key2EnabledFlag);
            putKeySetting(KeyType.SHORT_3, key3TargetSignal, key3EnabledFlag);
            putKeySetting(KeyType.SHORT_4, key4TargetSignal, key4EnabledFlag);
            putKeySetting(KeyType.LONG_1, key5TargetSignal, key5EnabledFlag);
            putKeySetting(KeyType.LONG_2, key6TargetSignal, key6EnabledFlag);
            putKeySetting(KeyType.LONG_3, key7TargetSignal, key7EnabledFlag);
            putKeySetting(KeyType.LONG_4, key8TargetSignal, key8EnabledFlag);

            // With skipUpload false an EventMessage is posted first, then the arrays are uploaded
            // with the given deviceId and settingType.
            if (!skipUpload) {
                EventBus.getDefault().post(new EventMessage(454));
                uploadKeySettings(deviceId, settingType, keyTypeArray, keyValueArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
