/*
 * Immutable record of one transfer update. The public final fields and the getters give the same
 * values, so readers may use either.
 */
package unnamed;

/**
 * Progress of a file sent to a device: type 1 is the BLE transfer and 2 the Wi-Fi one; status 1 is
 * sending (with progress in percent and bytes sent), 2 failed, 3 done, 4 stopped.
 */
public class ProgressEvent {
    public final int type;
    public final int status;
    public final int progress;
    public final long fileSize;
    public final int mode;

    /**
     * progress is read as a percentage and fileSize as the bytes sent, per the status-1 case.
     */
    public ProgressEvent(int type, int status, int progress, long fileSize, int mode) {
        this.type = type;
        this.status = status;
        this.progress = progress;
        this.fileSize = fileSize;
        this.mode = mode;
    }

    /**
     * For updates with no amount, such as failed, done or stopped, this sets progress and fileSize
     * to 0.
     */
    public ProgressEvent(int type, int status, int mode) {
        this(type, status, 0, 0, mode);
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getMode() {
        return mode;
    }
}
