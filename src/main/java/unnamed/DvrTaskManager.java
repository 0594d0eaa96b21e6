/*
 * Single shared helper for the video tab. Its list-request flag is stored in DvrFileManager, so
 * both classes read the same value, and the per-file download marks are kept there too. The queue
 * counters are kept here and change only under this object's lock. Unlock and delete go out one
 * name at a time through StatisticsManager.
 */
package unnamed;

import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The DVR video tab's work on the dash-cam: its list request (DvrFileManager's video-list flag,
 * which the list's arrival clears), the names a selection gives for an action, unlocking and
 * deleting them, and the counters of its download queue.
 */
public class DvrTaskManager {
    /** Actions of collectVideoNames: 0 delete, 1 download, 3 unlock. */
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_DOWNLOAD = 1;
    public static final int ACTION_UNLOCK = 3;
    /** Tasks of startTask: 2 unlock, 3 delete. */
    public static final int TASK_UNLOCK = 2;
    public static final int TASK_DELETE = 3;

    private static final DvrTaskManager INSTANCE = new DvrTaskManager();

    private volatile boolean downloadMode;
    /**
     * totalCount and doneCount are read and changed only inside synchronized methods.
     */
    private int totalCount;
    private int doneCount;

    public static DvrTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isRequesting() {
        return DvrFileManager.getInstance().isVideoListRequesting();
    }

    public void setRequesting(boolean requesting) {
        DvrFileManager.getInstance().setVideoListRequesting(requesting);
    }

    public void setDownloadMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
    }

    public boolean isDownloadMode() {
        return downloadMode;
    }

    /** The selected videos (date headers left out) the action applies to. */
    public List<String> collectVideoNames(Collection<VideoWrapperBean> selected, int action) {
        List<String> names = new ArrayList<>();
        for (VideoWrapperBean bean : selected) {
            // Type 1 entries are skipped for every action.
            if (bean.getType() == 1) {
                continue;
            }
            // && binds tighter than ||, so unlock keeps only locked videos, download keeps only
            // those not yet downloaded, and delete keeps every video. For example, a locked,
            // downloaded video is kept for unlock and delete but not for download.
            if (action == ACTION_UNLOCK && !bean.isLock() || action == ACTION_DOWNLOAD && bean.isDownloaded()) {
                continue;
            }
            names.add(bean.getName());
        }
        return names;
    }

    /** Sends the task for each name, first first; the dash-cam answers each one. */
    public void startTask(List<String> names, String first, int task) {
        List<String> order = new ArrayList<>(names);
        // Only the first occurrence of first moves to the front; if first is not in names, the
        // order stays as given. A task other than 2 or 3 sends nothing.
        if (order.remove(first)) {
            order.add(0, first);
        }
        for (String name : order) {
            if (task == TASK_UNLOCK) {
                StatisticsManager.getInstance().unlockVideo(name);
            } else if (task == TASK_DELETE) {
                StatisticsManager.getInstance().deleteDeviceVideo(name);
            }
        }
    }

    /* ---- the download queue ---- */

    /** size names are still queued. */
    public synchronized void setQueueSize(int size) {
        // The total is rebuilt from what is done plus what remains: with 2 done and 5 still
        // queued, it becomes 7.
        totalCount = doneCount + size;
    }

    public synchronized int getTotalCount() {
        return totalCount;
    }

    public synchronized int getDoneCount() {
        return doneCount;
    }

    /** Marks name as downloading (DvrFileManager.startDownload), as markFinished ends it; thumbPath is unused. */
    public void markStarted(String name, String md5, String thumbPath) {
        // No video is passed, so DvrFileManager records the name with a null entry and never sets
        // its md5.
        DvrFileManager.getInstance().startDownload(name, md5, null);
    }

    public synchronized void completeCurrentTask() {
        doneCount++;
    }

    public void markFinished(String name) {
        DvrFileManager.getInstance().completeDownload(name);
    }

    public synchronized boolean isQueueComplete() {
        // After resetQueue both counters are 0, so an empty queue already reads as complete.
        return doneCount >= totalCount;
    }

    public synchronized void resetQueue() {
        totalCount = 0;
        doneCount = 0;
    }
}
