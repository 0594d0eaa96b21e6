package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;
import com.pelnorex.thinkride.util.LogWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Takes the dash-cam's replies on the main thread (from DvrMessageHandler2): lists and the results
 * of lock, unlock and delete go to the DVR screens as events; the device's state readings are kept
 * here as the latest values.
 */
public class DvrEventPresenter {
    private static final String TAG = "DvrEventPresenter";

    public int status = -1;
    public int temperature;
    public int batteryTemperature;
    public int batteryLevel = -1;
    public int signalStrength;
    public int powerMode;
    public String lteNetwork;
    public String lteVersion;
    public String timezone;
    public Video lastVideoInfo;

    public void onVideoList(List<Video> videos) {
        EventBus.getDefault().post(new VideoListEvent(videos));
    }

    public void onGroupVideoList(List<Video> videos) {
        EventBus.getDefault().post(new VideoListEvent(videos));
    }

    public void onHistoryDirectoryList(List<Video> videos) {
        EventBus.getDefault().post(new VideoListEvent(videos));
    }

    public void onOfflineVideoList(List<Video> videos) {
        EventBus.getDefault().post(new VideoListEvent(videos));
    }

    public void onLockVideoResult(String name, int result) {
        EventBus.getDefault().post(new LockVideoEvent(name, result));
    }

    public void onUnlockVideoResult(String name, int result) {
        EventBus.getDefault().post(new UnlockResultEvent(result));
    }

    public void onDeleteVideoResult(String name, int result) {
        EventBus.getDefault().post(new DeleteFinishEvent(name, result));
    }

    public void onCacheFileData(byte[] data) {
        LogWrapper.e(TAG, "cache file data " + (data == null ? 0 : data.length));
    }

    public void onUploadFileData(byte[] data) {
        LogWrapper.e(TAG, "upload file data " + (data == null ? 0 : data.length));
    }

    public void onStatus(int status) {
        this.status = status;
    }

    public void onLteNetwork(String network) {
        lteNetwork = network;
    }

    public void onCopyProgress(String name, int progress) {
        LogWrapper.e(TAG, "copy " + name + " " + progress);
    }

    public void onLteVersion(String version) {
        lteVersion = version;
    }

    public void onCopyFileResult(String name, int result) {
        LogWrapper.e(TAG, "copy " + name + " result " + result);
    }

    public void onTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void onLteSignalStrength(int strength) {
        signalStrength = strength;
    }

    public void onBatteryLevel(int level) {
        batteryLevel = level;
    }

    public void onFactoryResetResult(int result) {
        LogWrapper.e(TAG, "factory reset " + result);
    }

    public void onBatteryTemperature(int temperature) {
        batteryTemperature = temperature;
    }

    public void onPowerMode(int mode) {
        powerMode = mode;
    }

    public void onDownloadSuccess(int index, Video video) {
        LogWrapper.e(TAG, "downloaded " + index + " " + video.getName());
    }

    public void onDownloadFailed(int index, String name) {
        LogWrapper.e(TAG, "download failed " + index + " " + name);
    }

    public void onCheckStatus() {
        LogWrapper.e(TAG, "check status");
    }

    public void onSdCardInfo(List<Video> list) {
        EventBus.getDefault().post(new VideoListEvent(list));
    }

    public void onSdCardDetails(List<Video> list) {
        EventBus.getDefault().post(new VideoListEvent(list));
    }

    public void onTimezoneSet(String timezone) {
        this.timezone = timezone;
    }

    public void onHostWifiStatus(String ssid, int status) {
        LogWrapper.e(TAG, "host wifi " + ssid + " " + status);
    }

    public void onHostWifiList(String list, int count) {
        LogWrapper.e(TAG, "host wifi list " + count);
    }

    public void onOpenWifiResult(int result) {
        LogWrapper.e(TAG, "open wifi " + result);
    }

    public void onHostEvent() {
        LogWrapper.e(TAG, "host event");
    }

    public void onPhotoCaptured() {
        LogWrapper.e(TAG, "photo captured");
    }

    public void onLockedVideoInfo(Video video) {
        lastVideoInfo = video;
    }

    public void onVideoInfo(Video video) {
        lastVideoInfo = video;
    }

    public void onMirrorPreviewStopped() {
        LogWrapper.e(TAG, "mirror preview stopped");
    }
}
