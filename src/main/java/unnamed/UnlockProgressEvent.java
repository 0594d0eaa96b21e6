/*
 * Immutable event carrying two integers that are set once in the constructor and read through the
 * getters.
 */
package unnamed;

/** Unlocking of the selected DVR videos started: progress and the number of videos. */
public class UnlockProgressEvent {
    private final int progress;
    private final int count;

    public UnlockProgressEvent(int progress, int count) {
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
