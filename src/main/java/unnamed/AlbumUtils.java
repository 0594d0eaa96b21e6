/*
 * Runs the album copy synchronously on the caller's thread, unlike AlbumSaver, and posts no event.
 */
package unnamed;

import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.io.File;

/** Copies a downloaded dash-cam file from the cache into the phone's album. */
public final class AlbumUtils {

    private AlbumUtils() {
    }

    /** filePath is the file's name or its path in the cache; true when it is in the album. */
    public static boolean saveToAlbum(String filePath) {
        // Only the last path segment is passed on; "/cache/dvr/clip.mp4" becomes "clip.mp4".
        return FileAssistant.INSTANCE.saveToAlbumQ(GlobalData.getAppContext(), new File(filePath).getName());
    }
}
