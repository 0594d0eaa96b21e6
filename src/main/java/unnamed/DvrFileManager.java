/*
 * Process-wide store, shared through getInstance, of what the phone knows about the dash-cam's
 * files. The two list flags are volatile single values that any thread reads and writes. The
 * downloading and status maps are touched only inside synchronized methods. A name enters
 * downloading through startDownload and leaves through completeDownload or a deleting status from
 * updateFileStatus.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of the dash-cam's files on the phone side: whether a video or photo list request is
 * still open, which files are downloading, and the last status each file was given (2 unlocked,
 * 3 video deleted, 4 file deleted, 5 photo deleted).
 */
public class DvrFileManager {
    private static final DvrFileManager INSTANCE = new DvrFileManager();

    private volatile boolean videoListRequesting;
    private volatile boolean imageListRequesting;
    /**
     * Keyed by file name. A name mapped to a null video still counts as downloading, because
     * isDownloading checks only the key.
     */
    private final Map<String, Video> downloading = new LinkedHashMap<>();
    private final Map<String, Integer> fileStatus = new LinkedHashMap<>();

    public static DvrFileManager getInstance() {
        return INSTANCE;
    }

    public boolean isVideoListRequesting() {
        return videoListRequesting;
    }

    public void setVideoListRequesting(boolean requesting) {
        videoListRequesting = requesting;
    }

    public boolean isImageListRequesting() {
        return imageListRequesting;
    }

    public void setImageListRequesting(boolean requesting) {
        imageListRequesting = requesting;
    }

    /** The video of the list with this name, or null. */
    public Video findVideo(List<Video> videos, String name) {
        // Linear search that returns the first match; a null list or name gives null at once.
        if (videos != null && name != null) {
            for (Video video : videos) {
                if (name.equals(video.getName())) {
                    return video;
                }
            }
        }
        return null;
    }

    public synchronized void startDownload(String name, String md5, Video video) {
        if (video != null && md5 != null) {
            // The md5 is written onto the list entry only when both are given; the name is
            // recorded even when video is null.
            video.setMd5(md5);
        }
        downloading.put(name, video);
    }

    public synchronized void completeDownload(String name) {
        downloading.remove(name);
    }

    public synchronized boolean isDownloading(String name) {
        return downloading.containsKey(name);
    }

    /** Records the status of the named file; video (when given) is the file's list entry. */
    public synchronized void updateFileStatus(Video video, String name, int status) {
        fileStatus.put(name, status);
        // Deleted files (3, 4, 5) stop counting as downloading, while status 2 (unlocked) leaves a
        // running download in place. A later status for the same name replaces the earlier one.
        if (status == 3 || status == 4 || status == 5) {
            downloading.remove(name);
        }
    }

    public synchronized int getFileStatus(String name) {
        Integer status = fileStatus.get(name);
        // Names that were never given a status read as 0.
        return status == null ? 0 : status;
    }
}
