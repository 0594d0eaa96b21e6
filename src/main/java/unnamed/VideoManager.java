/*
 * Stateless singleton: it lists the cache folder on every call, maps selected list positions to
 * names, and deletes by name through FileAssistant, announcing the outcome on the default
 * EventBus.
 */
package unnamed;

import com.cytefen.thinkride.ft.dvr.home.bean.VideoWrapperBean;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The dash-cam videos downloaded to the phone (the mp4 files of the DVR cache folder, with their
 * thumbnails from the image cache), and deleting them.
 */
public class VideoManager {
    private static final VideoManager INSTANCE = new VideoManager();

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    /** The downloaded videos, oldest name first; sizes in KB. Empty when the folder is unknown. */
    public List<DownloadRecord> getVideoFiles() {
        List<DownloadRecord> records = new ArrayList<>();
        String dir = FileAssistant.INSTANCE.getCachePath();
        // An unknown folder and a failed listing both give null here, and both return the empty
        // list.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return records;
        }
        // Files are sorted by comparing their path names, so within one folder they come in name
        // order.
        Arrays.sort(files);
        for (File file : files) {
            // Only regular files whose name ends in .mp4 in any letter case are listed, e.g.
            // CLIP.MP4. The thumbnail path is null when the image folder is unknown.
            if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                String imageDir = FileAssistant.INSTANCE.getCacheImagePath();
                String thumbnail = imageDir == null ? null
                        : imageDir + File.separator + FileAssistant.INSTANCE.formatImageName(file.getName());
                // The size is whole kilobytes by integer division: 1500 bytes gives 1, and
                // anything under 1024 gives 0.
                records.add(new DownloadRecord(file.getName(), file.length() / 1024, 100, thumbnail));
            }
        }
        return records;
    }

    /** The names of the list's items at the given positions. */
    public List<String> collectNames(Collection<Integer> positions, List<VideoWrapperBean> list) {
        List<String> names = new ArrayList<>();
        for (Integer position : positions) {
            // Null or out-of-range positions are skipped. Names follow the collection's iteration
            // order, and a repeated position repeats its name.
            if (position != null && position >= 0 && position < list.size()) {
                names.add(list.get(position).getName());
            }
        }
        return names;
    }

    /**
     * Deletes the named videos from the cache folder, then posts VideoDeletedEvent for the first
     * (result 1 when all went, code as given) and VideoUpdateEvent so the lists reload.
     */
    public void deleteVideos(List<String> names, String first, int code) {
        boolean all = true;
        for (String name : names) {
            // &= does not short-circuit, so every file is attempted even after one fails; only a
            // return of 2 marks a failure.
            all &= FileAssistant.INSTANCE.deleteCacheFile(name) != 2;
        }
        // The event carries the given first name, not one from the loop. With an empty names list
        // it is still posted, with result 1.
        EventBus.getDefault().post(new VideoDeletedEvent(first, all ? 1 : 0, code));
        EventBus.getDefault().post(new VideoUpdateEvent());
    }
}
