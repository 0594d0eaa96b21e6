/*
 * Keeps one process-wide record of a video download batch and also saves screenshots. Callers
 * register each video with putFileInfo, flag it with markDownloaded as it lands and count finishes
 * with notifyDownloadComplete. isAllDownloaded becomes true once no entry is still false. isActive
 * reports any non-empty batch as running, so finishAll has to reset the maps and the counter
 * before another batch starts. Every batch method is synchronized on the singleton.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The batch of dash-cam videos being downloaded (name, md5 and thumbnail, and whether each is
 * done), and saving the player's screenshots to the album.
 */
public class MediaHelper {
    /**
     * Created eagerly, and every caller shares this one batch.
     */
    private static final MediaHelper INSTANCE = new MediaHelper();

    /** name -> downloaded; insertion order is the download order. */
    private final Map<String, Boolean> batch = new LinkedHashMap<>();
    /**
     * For each name, index 0 holds the md5 and index 1 the thumbnail path; keyed and cleared
     * together with batch.
     */
    private final Map<String, String[]> fileInfo = new LinkedHashMap<>();
    /**
     * Counts notifyDownloadComplete calls separately from the flags in batch and feeds only the
     * log line.
     */
    private int completed;

    public static MediaHelper getInstance() {
        return INSTANCE;
    }

    /** Adds a video to the batch with its md5 and thumbnail address. */
    public synchronized void putFileInfo(String name, String md5, String thumbnailPath) {
        // Adding a name again resets it to not downloaded and replaces its info, but keeps its
        // original position in the order.
        batch.put(name, false);
        fileInfo.put(name, new String[] {md5, thumbnailPath});
    }

    /** A batch is being downloaded. */
    public synchronized boolean isActive() {
        // Stays true from the first putFileInfo until finishAll, even after every video has
        // downloaded.
        return !batch.isEmpty();
    }

    public synchronized void notifyDownloadComplete() {
        completed++;
    }

    public synchronized void markDownloaded(String name) {
        // Names that are not in the batch are ignored, so a stray file never adds an entry.
        if (batch.containsKey(name)) {
            batch.put(name, true);
        }
    }

    public synchronized boolean isAllDownloaded() {
        // An empty batch also counts as all downloaded, because it holds no false value.
        return !batch.containsValue(false);
    }

    /** Forgets the batch once it is done or given up. */
    public synchronized void finishAll() {
        batch.clear();
        fileInfo.clear();
        completed = 0;
    }

    /** "n/total" of the batch, for the progress popup. */
    public synchronized String formatCount(int count) {
        // The count comes from the caller; for example, 3 with five videos queued gives 3/5.
        return count + "/" + batch.size();
    }

    /** The progress popup closed; the batch downloads on. */
    public void onPopupDismissed() {
        // Only logs the state; the batch is left intact, so downloading continues.
        LogWrapper.e("MediaHelper", "progress hidden, " + completed + "/" + batch.size() + " done");
    }

    /** Writes the bitmap as JPEG into the app's album folder and tells the media scanner. */
    public boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                GlobalData.getInstance().getAlbumDirName());
        // mkdirs is tried only when the folder is missing, and if it fails, false is returned
        // before any file is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, and a file already present under the same
            // name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogWrapper.e("MediaHelper", "save " + name + ": " + e.getMessage());
            return false;
        }
        // The scan broadcast is sent only after try-with-resources has closed the stream, so the
        // scanner sees the finished file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
