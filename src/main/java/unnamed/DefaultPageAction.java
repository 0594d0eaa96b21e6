/*
 * Supplies a no-op implementation of PageAction. Every query returns a neutral value (0, false, an
 * empty string or null), and every void method does nothing; only sendFile writes an error log
 * line. No ResultCallback or SendCallback passed in is ever invoked, so callers that wait on one
 * never get a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.entity.mall.SignalImage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultPageAction implements PageAction {

    /**
     * Log tag used by sendFile.
     */
    public static final String TAG = "DefaultPageAction";

    @Override
    public int getBlePackageLen() {
        // A length of 0: callers that size buffers or split data by this value must handle zero.
        return 0;
    }

    @Override
    public String getScreenSize(String code) {
        // Returns an empty string rather than null, so callers can call string methods on the
        // result without a null check.
        return "";
    }

    @Override
    public boolean onScreenSize(String macAddress, String size) {
        return false;
    }

    @Override
    public DeviceInfo getFlexDevice(String code) {
        // Returns null, not an empty device. makeEmptyDevice also returns null here, so callers
        // must null-check both.
        return null;
    }

    @Override
    public boolean isFlexPhaseI(String macAddress) {
        return false;
    }

    @Override
    public boolean upgradeEnabled(String macAddress) {
        return false;
    }

    @Override
    public void upgradeDone(String macAddress) {
    }

    @Override
    public boolean hasOta(String code) {
        return false;
    }

    @Override
    public boolean hasSize(String code) {
        return false;
    }

    @Override
    public void writeLog(String content) {

    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getCacheSceneKey() {
        // Returns an empty key, so any cache lookup built from it shares one blank key.
        return "";
    }

    @Override
    public DeviceInfo makeEmptyDevice() {
        return null;
    }

    @Override
    public String getZhTraditional(Context context) {
        // Returns null; callers using the result as text must check for it.
        return null;
    }

    @Override
    public void refreshAssociated(String macAddress) {

    }

    @Override
    public String getFileProviderAuthority() {
        // Returns null, so a caller needs its own authority before building a FileProvider URI.
        return null;
    }

    @Override
    public void sendNormalData(String code) {

    }

    @Override
    public void sendLedData(String macOrGatt, JSONArray params) {

    }

    @Override
    public void gotoAboutDevice(Context context,
                                String macAddress) {
    }

    @Override
    public void associatedEcologyDevice(DeviceInfo devInfo,
                                        DeviceInfo associatedDev, boolean poorNetwork) {
    }

    @Override
    public void gotoSetting(Context context,
                            String devName,
                            String devKey,
                            String macAddress,
                            String gattAddress,
                            int devId,
                            String versionName) {
    }

    @Override
    public void openVoiceAssistant(Context context) {

    }

    /**
     * The callback is never called, so a purchase flow waiting on it stays pending.
     */
    @Override
    public void buyImage(SignalImage image,
                         ResultCallback<Integer> callback) {
    }

    @Override
    public boolean speechTextEnabled() {
        return false;
    }

    @Override
    public void startSpeechVoice(String macAddress) {

    }

    @Override
    public void playTTS(String text) {

    }

    @Override
    public boolean checkDeviceConnected(DeviceInfo devInfo) {
        return false;
    }

    @Override
    public void autoGetInfo(DeviceInfo deviceInfo, String macAddress) {

    }

    /**
     * The callback is never called, so no associated device is ever delivered.
     */
    @Override
    public void queryAssociateDevice(DeviceInfo deviceInfo,
                                     ResultCallback<DeviceInfo> callback) {
    }

    @Override
    public void associatedDevice(DeviceInfo deviceInfo,
                                 DeviceInfo associatedDevice) {
    }

    @Override
    public boolean isAssociated(DeviceInfo deviceInfo,
                                DeviceInfo associatedDevice) {
        return false;
    }

    /**
     * The callback is never called, and neither true nor false is reported for the removal.
     */
    @Override
    public void removeDevice(String key, long id,
                             ResultCallback<Boolean> callback) {
    }

    @Override
    public void updateUseScene(String deviceKey,
                               String gatt, int sceneId, String gifName) {
    }

    @Override
    public void onBleConnected(String address,
                               int connStatus,
                               @ActivationTypeDef int activationType) {
    }

    @Override
    public int getScreenWidth(String macAddress) {
        // Returns a width of 0; code that scales by the width or divides by it must guard against
        // zero.
        return 0;
    }

    @Override
    public int getScreenHeight(String macAddress) {
        // Returns a height of 0, with the same zero guard needed as for getScreenWidth.
        return 0;
    }

    @Override
    public void onTireState(String macAddress, boolean isFlatTire) {

    }

    @Override
    public int getBleConnectState(String macAddress) {
        // Returns 0 for every address, whatever the real link state.
        return 0;
    }

    @Override
    public void gotoKeyPair(Context context,
                            String deviceKey,
                            String deviceName) {
    }

    @Override
    public int getFlashVer(String macAddress) {
        return 0;
    }

    @Override
    public boolean onSceneData(String macOrGatt,
                               int currentSceneId,
                               List<Integer> sceneIds) {
        // Returns false for every scene report, so the data is always treated as not handled.
        return false;
    }

    @Override
    public int getUseScene(String macAddress) {
        return 0;
    }

    @Override
    public void onMotorSignal(String macOrGatt, int mode, int signalCode) {

    }

    @Override
    public void onActionSignal(String macOrGatt, int mode, int signalCode) {
    }

    @Override
    public void onActionCloseSignal(String macOrGatt) {
    }

    @Override
    public void onAdasState(String macOrGatt, boolean success) {

    }

    @Override
    public void sendMessage(String macOrGatt, JSONObject json) {

    }

    @Override
    public Activity getRunningActivity() {
        // Returns null, so callers cannot rely on an Activity being available here.
        return null;
    }

    @Override
    public void sendFile(String deviceId,
                         FlexFile file,
                         SendCallback callback) {
        // Logs the device id, file and callback at error level through string concatenation, so
        // null arguments print as "null". The callback itself is never invoked.
        LogWrapper.e(TAG, "默认接口，无操作::" + deviceId + " - " + file + " - " + callback);
    }

    @Override
    public void onContinueProcess(String macOrGatt) {
    }

    @Override
    public boolean onCustomPlayStatus(String macOrGatt, int status) {
        return false;
    }

    @Override
    public int getCustomPlayStatus(String macOrGatt) {
        return 0;
    }

    @Override
    public boolean controlCustomPlayStatus(String macOrGatt, int status) {
        return false;
    }

    /**
     * The callback is never called: no path is delivered, and no failure is reported either.
     */
    @Override
    public void downloadFile(String url, ResultCallback<String> callback) {
    }

    /**
     * The callback is never called, so no picked image is ever returned.
     */
    @Override
    public void openAlbum(ResultCallback<String> callback) {
    }

    /**
     * The callback is never called, so no captured photo is ever returned.
     */
    @Override
    public void openCamera(ResultCallback<String> callback) {
    }

    @Override
    public void playSignalSound() {
    }

    @Override
    public void playVideo(Activity activity, String url, String title) {
    }

    @Override
    public int getLanguage() {
        // Returns language code 0 for every caller.
        return 0;
    }

    @Override
    public List<? extends DeviceInfo> getEcologyDeviceList(int type) {
        // Returns null rather than an empty list; iterating over the result without a check throws
        // NullPointerException.
        return null;
    }

    @Override
    public List<? extends DeviceInfo> getDeviceList() {
        // Returns null as well, with the same null check needed before iterating.
        return null;
    }
}
