/*
 * Runs downloads one after another. download stores the video list, loads the names into
 * DownloadSession and starts downloadNext. downloadNext takes one name, builds its device path,
 * downloads it to the cache, copies it to the album, and then calls itself for the next name. The
 * first failure ends the chain and is reported to listener. When the names run out, the
 * close-popup event is posted unless the session was cancelled. The stored video list is used only
 * to look up each name's lock status.
 */
package unnamed;

import com.cytefen.thinkride.ft.dvr.util.DvrUtils;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The DVR shortcut screen's work: asks the dash-cam for its newest videos, and saves the chosen
 * ones to the album one after another (download into the cache, copy to the album, then
 * SaveVideoFinishEvent; DvrCloseDownPopEvent once all are done). Progress, failure and cancel go
 * to the screen's listener.
 */
public class ShortcutDownloader {
    public final int pageSize;
    public final VideoDownloader.DownloadListener listener;
    private List<Video> videos;

    public ShortcutDownloader(int pageSize, VideoDownloader.DownloadListener listener) {
        this.pageSize = pageSize;
        this.listener = listener;
    }

    public boolean fetchVideoList(int count) {
        // Returns StatisticsManager's result unchanged; the empty string and 2 are passed as they
        // stand.
        return StatisticsManager.getInstance().requestVideoList("", count, 2);
    }

    public void download(List<String> names, List<Video> videos) {
        this.videos = videos;
        DownloadSession.getInstance().start(names);
        // Starts the chain once; each successful save calls downloadNext again, so only one
        // download runs at a time.
        downloadNext();
    }

    private void downloadNext() {
        String name = DownloadSession.getInstance().next();
        // A cancelled session ends here without posting the close event.
        if (name == null) {
            if (!DownloadSession.getInstance().isCancelled()) {
                EventBus.getDefault().post(new DvrCloseDownPopEvent());
            }
            return;
        }
        // The lock flag taken from the stored list is passed to the path builder together with the
        // name.
        String url = DvrUtils.buildFilePath(name, isLocked(name), true);
        VideoDownloader.createInstance().downloadToCache(url, new VideoDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // The album copy goes by name; a false result ends the chain as a failure, and
                // SaveVideoFinishEvent is not posted.
                if (FileAssistant.INSTANCE.saveToAlbumQ(GlobalData.getAppContext(), name)) {
                    EventBus.getDefault().post(new SaveVideoFinishEvent(name, path));
                    downloadNext();
                } else {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadFailed() {
                listener.onDownloadFailed();
            }

            @Override
            public void onDownloading(int progress) {
                listener.onDownloading(progress);
            }

            @Override
            public void onDownloadCanceled() {
                listener.onDownloadCanceled();
            }
        });
    }

    /**
     * Linear scan. A null list or a name not in the list counts as unlocked, and with duplicate
     * names the first match wins.
     */
    private boolean isLocked(String name) {
        if (videos != null) {
            for (Video video : videos) {
                if (name.equals(video.getName())) {
                    return video.getLockStatus() == 1;
                }
            }
        }
        return false;
    }
}
