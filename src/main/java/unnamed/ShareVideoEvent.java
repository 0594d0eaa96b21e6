/*
 * Immutable bus payload that pairs the downloaded file with its VideoFileItem, so a subscriber
 * gets both the file and the item details.
 */
package unnamed;

import java.io.File;

/** A downloaded video is to be shared to another app. */
public class ShareVideoEvent {
    private final File file;
    private final VideoFileItem item;

    public ShareVideoEvent(File file, VideoFileItem item) {
        this.file = file;
        this.item = item;
    }

    public File getFile() {
        return file;
    }

    public VideoFileItem getItem() {
        return item;
    }
}
