/*
 * Immutable progress event for a batch of local video deletes.
 */
package unnamed;

/** Deleting local videos: the percent done and how many are being deleted. */
public class DeleteProgressEvent {
    private final int progress;
    private final int count;

    /**
     * progress is the percent done and count is the batch size, both stored unchecked.
     */
    public DeleteProgressEvent(int progress, int count) {
        this.progress = progress;
        this.count = count;
    }

    public int getProgress() {
        return progress;
    }

    public int getCount() {
        return count;
    }
}
