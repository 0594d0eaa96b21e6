/*
 * A pure interface with no default methods: the module calls into the host through it for data
 * about devices and screens, to report events from a device, and to open host screens. Depending
 * on the method, a device is named by a code, a macAddress or a macOrGatt string, and every
 * implementation must answer each one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.lorrilin.data.entity.mall.SignalImage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the LED-screen module asks of its host app: screen sizes, fonts, pictures and page jumps.
 * DefaultPageAction answers it with nothing.
 */
public interface PageAction {

    int getBlePackageLen();

    String getScreenSize(String code);

    boolean onScreenSize(String macAddress, String size);

    DeviceInfo getFlexDevice(String code);

    boolean isFlexPhaseI(String macAddress);

    boolean upgradeEnabled(String macAddress);

    void upgradeDone(String macAddress);

    boolean hasOta(String code);

    boolean hasSize(String code);

    void writeLog(String content);

    boolean isDebug();

    String getCacheSceneKey();

    DeviceInfo makeEmptyDevice();

    String getZhTraditional(Context context);

    void refreshAssociated(String macAddress);

    String getFileProviderAuthority();

    void sendNormalData(String code);

    /**
     * LED data goes as a JSONArray, while sendMessage takes a single JSONObject.
     */
    void sendLedData(String macOrGatt, JSONArray params);

    void gotoAboutDevice(Context context, String macAddress);

    void associatedEcologyDevice(DeviceInfo devInfo, DeviceInfo associatedDev, boolean poorNetwork);

    /**
     * Takes the device's names, addresses, id and versionName as separate values rather than as a
     * DeviceInfo.
     */
    void gotoSetting(Context context, String devName, String devKey, String macAddress, String gattAddress, int devId, String versionName);

    void openVoiceAssistant(Context context);

    /**
     * The outcome comes back through the callback, not a return value. The same holds for the
     * other methods that take a ResultCallback.
     */
    void buyImage(SignalImage image, ResultCallback<Integer> callback);

    boolean speechTextEnabled();

    void startSpeechVoice(String macAddress);

    void playTTS(String text);

    boolean checkDeviceConnected(DeviceInfo devInfo);

    void autoGetInfo(DeviceInfo deviceInfo, String macAddress);

    void queryAssociateDevice(DeviceInfo deviceInfo, ResultCallback<DeviceInfo> callback);

    void associatedDevice(DeviceInfo deviceInfo, DeviceInfo associatedDevice);

    boolean isAssociated(DeviceInfo deviceInfo, DeviceInfo associatedDevice);

    void removeDevice(String key, long id, ResultCallback<Boolean> callback);

    void updateUseScene(String deviceKey, String gatt, int sceneId, String gifName);

    /**
     * activationType should be one of the values allowed by the ActivationTypeDef annotation.
     */
    void onBleConnected(String address, int connStatus, @ActivationTypeDef int activationType);

    int getScreenWidth(String macAddress);

    int getScreenHeight(String macAddress);

    void onTireState(String macAddress, boolean isFlatTire);

    int getBleConnectState(String macAddress);

    void gotoKeyPair(Context context, String deviceKey, String deviceName);

    int getFlashVer(String macAddress);

    boolean onSceneData(String macOrGatt, int currentSceneId, List<Integer> sceneIds);

    int getUseScene(String macAddress);

    void onMotorSignal(String macOrGatt, int mode, int signalCode);

    void onActionSignal(String macOrGatt, int mode, int signalCode);

    void onActionCloseSignal(String macOrGatt);

    void onAdasState(String macOrGatt, boolean success);

    void sendMessage(String macOrGatt, JSONObject json);

    Activity getRunningActivity();

    /**
     * Returns nothing, so the module learns about the send only through callback.
     */
    void sendFile(String deviceId, FlexFile file, SendCallback callback);

    void onContinueProcess(String macOrGatt);

    boolean onCustomPlayStatus(String macOrGatt, int status);

    int getCustomPlayStatus(String macOrGatt);

    boolean controlCustomPlayStatus(String macOrGatt, int status);

    void downloadFile(String url, ResultCallback<String> callback);

    void openAlbum(ResultCallback<String> callback);

    void openCamera(ResultCallback<String> callback);

    void playSignalSound();

    void playVideo(Activity activity, String url, String title);

    int getLanguage();

    /**
     * The wildcard lets an implementation return a list of its own DeviceInfo subclass. Callers
     * can read the elements as DeviceInfo but cannot add to the list.
     */
    List<? extends DeviceInfo> getEcologyDeviceList(int type);

    /**
     * The same wildcard rule as getEcologyDeviceList applies.
     */
    List<? extends DeviceInfo> getDeviceList();
}
