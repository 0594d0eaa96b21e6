/*
 * An immutable value for one video row: set once in the constructor and read through getters.
 */
package unnamed;

/** A dash-cam video downloaded (or downloading) to the phone: name, size in KB, percent, thumbnail. */
public class DownloadRecord {
    private final String fileName;
    /**
     * The size is in KB, as the class note says; convert it before comparing it with byte counts
     * such as File.length.
     */
    private final long fileSize;
    private final int progress;
    private final String showImg;

    public DownloadRecord(String fileName, long fileSize, int progress, String showImg) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.progress = progress;
        this.showImg = showImg;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getProgress() {
        return progress;
    }

    public String getShowImg() {
        return showImg;
    }
}
