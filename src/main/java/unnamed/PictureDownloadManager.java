/*
 * A single shared instance. The requesting flag lives in DvrFileManager, so both classes see the
 * same state, and selection and deletion go through DvrTaskManager. The download counters are
 * guarded by the instance lock, so reports from different threads update them one at a time. Set
 * the total, count each finished download, and reset before the next batch.
 */
package unnamed;

import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The DVR picture tab's work on the dash-cam: its list request (DvrFileManager's image-list flag,
 * which the list's arrival clears), the names a selection gives, deleting them and counting its
 * downloads.
 */
public class PictureDownloadManager {
    private static final PictureDownloadManager INSTANCE = new PictureDownloadManager();

    private int totalCount;
    private int downloadedCount;

    public static PictureDownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isRequesting() {
        return DvrFileManager.getInstance().isImageListRequesting();
    }

    public void setRequesting(boolean requesting) {
        DvrFileManager.getInstance().setImageListRequesting(requesting);
    }

    /** The selected pictures (date headers left out) the action (DvrTaskManager's: 0 delete, 1 download) applies to. */
    public List<String> collectNames(Collection<VideoWrapperBean> selected, int action) {
        // A null selection gives an empty list, never null.
        return selected == null ? new ArrayList<>() : DvrTaskManager.getInstance().collectVideoNames(selected, action);
    }

    /** Asks the dash-cam to delete each picture, first first, as the video tab's delete; status is the file status it gets (5 photo deleted). */
    public void deletePictures(List<String> names, String first, int status) {
        DvrTaskManager.getInstance().startTask(names, first, DvrTaskManager.TASK_DELETE);
    }

    public synchronized void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public synchronized void increaseDownloadedCount() {
        downloadedCount++;
    }

    public synchronized boolean isAllDownloaded() {
        // This is also true right after resetCount, when both counters are 0. With a total of 3,
        // it turns true on the third increase.
        return downloadedCount >= totalCount;
    }

    public synchronized void resetCount() {
        totalCount = 0;
        downloadedCount = 0;
    }
}
