/*
 * Immutable wrapper around one File; getName returns only the last path segment, e.g. "a.mp4" for
 * /x/a.mp4.
 */
package unnamed;

import java.io.File;

/** A video file on this phone. */
public class VideoFileItem {
    private final File file;

    public VideoFileItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }
}
