/*
 * Immutable carrier built once a save finishes; both values are fixed when it is built, and
 * nothing checks them.
 */
package unnamed;

/** A video was saved to the album: its path and how many delays it took. */
public class SaveToAlbumEvent {
    private final String filePath;
    private final int delayTimes;

    public SaveToAlbumEvent(String filePath, int delayTimes) {
        this.filePath = filePath;
        this.delayTimes = delayTimes;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getDelayTimes() {
        return delayTimes;
    }
}
