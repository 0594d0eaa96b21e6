/*
 * Routes each decoded dash-cam reply to the matching DvrCallbackHandler callback, so a reply
 * arrives here as one method call and leaves as a screen update. Lock and delete results also post
 * LockVideoEvent and DeleteFinishEvent after the callback has run, while unlock results reach only
 * the callback. Replies about the album cache become SaveEvent or DeleteEvent on the bus. Replies
 * with no screen behind them, such as status, network, copy, version, timezone and Wi-Fi, are only
 * logged under TAG.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;
import com.pelnorex.thinkride.util.LogWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Takes the dash-cam's replies on the main thread (from DvrMessageHandler2, by the codes
 * DvrMessageHandler gives them) and hands each to DvrCallbackHandler's callback for it, which
 * tells the DVR screens. Lock and delete results also go out as the events the player and the
 * shortcut list wait for.
 */
public class DvrEventPresenter extends DvrCallbackHandler {
    private static final String TAG = "DvrEventPresenter";

    /** 3: the video list. */
    public void onVideoList(List<Video> videos) {
        // The full list goes to postVideoList, while the unlocked and locked halves below share
        // onVideoBatchReceived.
        postVideoList(videos);
    }

    /** 55: the unlocked videos. */
    public void onUnlockedVideoList(List<Video> videos) {
        onVideoBatchReceived(videos);
    }

    /** 57: the locked videos. */
    public void onLockedVideoList(List<Video> videos) {
        onVideoBatchReceived(videos);
    }

    /** 25: the photo list. */
    public void onPhotoList(List<Video> photos) {
        onPhotoListReceived(photos);
    }

    /** 72 with 1: the videos of a time period. */
    public void onDateVideoList(List<Video> videos) {
        onTimePeriodVideosReceived(videos);
    }

    /** 72 with 2: the photos of a time period. */
    public void onDatePhotoList(List<Video> photos) {
        onTimePeriodImagesReceived(photos);
    }

    /** 17. */
    public void onLockVideoResult(String name, int result) {
        onLockResult(name, result);
        // Posted after onLockResult, so the player and the shortcut list hear the outcome on the
        // bus with the same name and result code.
        EventBus.getDefault().post(new LockVideoEvent(name, result));
    }

    /** 20. */
    public void onUnlockVideoResult(String name, int result) {
        onUnlockResult(name, result);
    }

    /** 18. */
    public void onDeleteVideoResult(String name, int result) {
        onVideoDeleted(name, result);
        // The bus event carries the same name and result after onVideoDeleted has updated the
        // callback side.
        EventBus.getDefault().post(new DeleteFinishEvent(name, result));
    }

    /** 33: the record cycle was set. */
    public void onSetRecordCycleResult(int result) {
        onRecordCycleSet(result);
    }

    /** 35: the SD card's free space. */
    public void onSdFreeSpace(int freeSpace) {
        onSdCardFreeSpace(freeSpace);
    }

    /** 37: the SD card was formatted. */
    public void onFormatSdCardResult(int result) {
        onSdCardFormatted(result);
    }

    /** 39: the record cycle. */
    public void onRecordCycle(int cycle) {
        onRecordCycleQueried(cycle);
    }

    /** 50: the record status. */
    public void onRecordStatus(int status) {
        onVideoStatus(status);
    }

    /** 53: the mirror status. */
    public void onMirrorStatus(int status) {
        onMirrorVideoStatus(status);
    }

    /** 64 with a video: the file the dash-cam is on now. */
    public void onCurrentVideo(int state, Video video) {
        // The state code is not passed on; only the video reaches onSingleVideoReceived, the same
        // as in onLockedVideoInfo and onVideoInfo.
        onSingleVideoReceived(video);
    }

    /** 64 with a photo name. */
    public void onCurrentFileName(int state, String name) {
        // Unlike onCurrentVideo, this passes the state on together with the name.
        onStringReceived(state, name);
    }

    /** 1080: a cached file's copy to the album ended (2 saved). */
    public void onSaveCacheFileResult(String name, int result) {
        // Only result 2 counts as saved. A result of 2 gives SaveEvent(1, name, null), and any
        // other result, such as 0 or 3, gives SaveEvent(0, name, null).
        EventBus.getDefault().post(new SaveEvent(result == 2 ? 1 : 0, name, null));
    }

    /** 1081: a cached file was deleted, with FileAssistant.deleteCacheFile's code. */
    public void onDeleteCacheFileResult(String name, int code) {
        // The first argument is always 1 and the file name is not sent; code is passed unchanged.
        EventBus.getDefault().post(new DeleteEvent(1, code));
    }

    public void onCacheFileData(byte[] data) {
        // Only the payload size is logged, 0 for a null array; the bytes themselves are not kept.
        LogWrapper.e(TAG, "cache file data " + (data == null ? 0 : data.length));
    }

    public void onUploadFileData(byte[] data) {
        LogWrapper.e(TAG, "upload file data " + (data == null ? 0 : data.length));
    }

    public void onStatus(int status) {
        LogWrapper.e(TAG, "status " + status);
    }

    public void onLteNetwork(String network) {
        LogWrapper.e(TAG, "network " + network);
    }

    public void onCopyProgress(String name, int progress) {
        LogWrapper.e(TAG, "copy " + name + " " + progress);
    }

    public void onLteVersion(String version) {
        LogWrapper.e(TAG, "version " + version);
    }

    /** 19. */
    public void onCopyFileResult(String name, int result) {
        LogWrapper.e(TAG, "copy " + name + " result " + result);
    }

    /** 65. */
    public void onCheckStatus() {
        LogWrapper.e(TAG, "check status");
    }

    public void onTimezoneSet(String timezone) {
        LogWrapper.e(TAG, "timezone " + timezone);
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
        onSingleVideoReceived(video);
    }

    public void onVideoInfo(Video video) {
        onSingleVideoReceived(video);
    }

    public void onMirrorPreviewStopped() {
        LogWrapper.e(TAG, "mirror preview stopped");
    }
}
