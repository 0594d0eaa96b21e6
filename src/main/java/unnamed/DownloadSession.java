/*
 * A single shared instance holds a queue of names, taken one at a time by next, and a cancelled
 * flag. start resets both; cancel sets the flag and also stops VideoDownloader if it is busy. The
 * queue and the flag are only read or written under the instance lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The shortcut screen's batch of videos being saved to the album: the names still to go and the
 * album folder they go to. Cancelling stops the running download and the rest of the batch.
 */
public class DownloadSession {
    private static final DownloadSession INSTANCE = new DownloadSession();

    /**
     * Names come off the front, so the batch runs in the order given to start.
     */
    private final List<String> pending = new ArrayList<>();
    private boolean cancelled;

    public static DownloadSession getInstance() {
        return INSTANCE;
    }

    public synchronized void start(List<String> names) {
        pending.clear();
        pending.addAll(names);
        // Clearing the flag lets a cancelled session be reused for a new batch.
        cancelled = false;
    }

    /** The next name of the batch, or null when it is done or cancelled. */
    public synchronized String next() {
        // Once the session is cancelled, this returns null even while names remain, until start
        // runs again.
        return cancelled || pending.isEmpty() ? null : pending.remove(0);
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /** Where the saved videos go. */
    public String getSavePath() {
        return GlobalData.getAlbumPath();
    }

    public void cancel() {
        // Only the flag is set under the lock; the downloader is stopped outside it, so its cancel
        // never runs while this session's lock is held.
        synchronized (this) {
            cancelled = true;
        }
        VideoDownloader downloader = VideoDownloader.getInstance();
        if (downloader != null && downloader.isBusy()) {
            downloader.cancel();
        }
    }

    public synchronized void clear() {
        // Empties the queue but leaves the cancelled flag as it is.
        pending.clear();
    }
}
