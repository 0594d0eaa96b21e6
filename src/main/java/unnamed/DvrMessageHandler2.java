/*
 * Dispatches DVR messages by their what code to DvrEventPresenter methods, reading obj, arg1 and
 * arg2 in the way each code requires. Several cases first update the StatisticsManager singleton:
 * every video list, the photo list, successful lock and unlock results, and photo captures. The
 * handler and presenter share no state beyond the presenter field, and messages are handled in the
 * order they reach the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.util.List;

// Routes DVR messages to the presenter on the main thread; some results are also recorded.
public class DvrMessageHandler2 extends Handler {

    /**
     * Public and non-final, so each dispatch goes to whatever presenter is assigned at that
     * moment; the default one is created along with the handler.
     */
    public DvrEventPresenter presenter = new DvrEventPresenter();

    public DvrMessageHandler2() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // There is no default branch, so unlisted codes are dropped silently. Each cast of obj is
        // tied to its code; a payload of another type throws ClassCastException on the main
        // thread.
        switch (msg.what) {
            case StatisticsManager.MSG_VIDEO_LIST:
                // Statistics see the list before the presenter does; both get the same List
                // instance.
                StatisticsManager.getInstance().recordVideoList((List) msg.obj);
                presenter.onVideoList((List) msg.obj);
                break;

            case 6:
                presenter.onCacheFileData((byte[]) msg.obj);
                break;

            case 9:
                presenter.onUploadFileData((byte[]) msg.obj);
                break;

            case 11:
                presenter.onStatus(msg.arg1);
                break;

            case 12:
                presenter.onLteNetwork((String) msg.obj);
                break;

            case 13:
                presenter.onCopyProgress((String) msg.obj, msg.arg1);
                break;

            case 14:
                presenter.onLteVersion((String) msg.obj);
                break;

            case StatisticsManager.MSG_LOCK:
                // Only arg1 equal to 1 is counted; the presenter gets every result code.
                if (msg.arg1 == 1) {
                    StatisticsManager.getInstance().recordLockedVideo((String) msg.obj);
                }
                presenter.onLockVideoResult((String) msg.obj, msg.arg1);
                break;

            case StatisticsManager.MSG_DELETE:
                presenter.onDeleteVideoResult((String) msg.obj, msg.arg1);
                break;

            case 19:
                presenter.onCopyFileResult((String) msg.obj, msg.arg1);
                break;

            case StatisticsManager.MSG_UNLOCK:
                // As with lock, statistics record the name only when arg1 is 1.
                if (msg.arg1 == 1) {
                    StatisticsManager.getInstance().recordUnlockedVideo((String) msg.obj);
                }
                presenter.onUnlockVideoResult((String) msg.obj, msg.arg1);
                break;

            case StatisticsManager.MSG_PHOTO_LIST:
                // The photo list is recorded through recordOfflineVideoList before the presenter
                // receives it.
                StatisticsManager.getInstance().recordOfflineVideoList((List) msg.obj);
                presenter.onPhotoList((List) msg.obj);
                break;

            case StatisticsManager.MSG_SET_CYCLE:
                // Cycle, free space, format, record and mirror results carry only an int in arg1.
                presenter.onSetRecordCycleResult(msg.arg1);
                break;

            case StatisticsManager.MSG_SD_FREE:
                presenter.onSdFreeSpace(msg.arg1);
                break;

            case 37:
                presenter.onFormatSdCardResult(msg.arg1);
                break;

            case StatisticsManager.MSG_CYCLE:
                presenter.onRecordCycle(msg.arg1);
                break;

            case StatisticsManager.MSG_RECORD_STATUS:
                presenter.onRecordStatus(msg.arg1);
                break;

            case StatisticsManager.MSG_MIRROR_STATUS:
                presenter.onMirrorStatus(msg.arg1);
                break;

            case 55:
                // Unlocked and locked lists are recorded with the same recordVideoList call as the
                // plain video list.
                StatisticsManager.getInstance().recordVideoList((List) msg.obj);
                presenter.onUnlockedVideoList((List) msg.obj);
                break;

            case StatisticsManager.MSG_LOCKED_LIST:
                StatisticsManager.getInstance().recordVideoList((List) msg.obj);
                presenter.onLockedVideoList((List) msg.obj);
                break;

            case 64:
                // arg1 is the file type and sets the type of obj: 1 means a Video, 0 means a
                // String. Any other arg1 is ignored. arg2 is passed through in both cases.
                if (msg.arg1 == 1) {
                    presenter.onCurrentVideo(msg.arg2, (Video) msg.obj);
                } else if (msg.arg1 == 0) {
                    presenter.onCurrentFileName(msg.arg2, (String) msg.obj);
                }
                break;

            case 65: {
                // Neither arg nor obj is read; the message only triggers the check.
                presenter.onCheckStatus();
                break;
            }

            case StatisticsManager.MSG_DATE_LIST:
                // arg1 1 means the videos and 2 the photos of the dates; any other value is dropped.
                if (msg.arg1 == 1) {
                    presenter.onDateVideoList((List) msg.obj);
                } else if (msg.arg1 == 2) {
                    presenter.onDatePhotoList((List) msg.obj);
                }
                break;

            case 1002:
                presenter.onTimezoneSet((String) msg.obj);
                break;

            case 1080:
                presenter.onSaveCacheFileResult((String) msg.obj, msg.arg1);
                break;

            case 1081:
                presenter.onDeleteCacheFileResult((String) msg.obj, msg.arg1);
                break;

            case 2080:
                presenter.onOpenWifiResult(msg.arg1);
                break;

            case 4096:
                presenter.onHostEvent();
                break;

            case 4098:
                // A capture is counted once per message, before the presenter is told.
                StatisticsManager.getInstance().recordPhotoCapture();
                presenter.onPhotoCaptured();
                break;

            case 10001:
                // obj must be a Video for both info codes.
                presenter.onLockedVideoInfo((Video) msg.obj);
                break;

            case 10002:
                presenter.onVideoInfo((Video) msg.obj);
                break;

            case 10525: {
                presenter.onMirrorPreviewStopped();
                break;
            }
        }
    }
}
