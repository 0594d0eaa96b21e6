/*
 * Immutable holder; the value set at construction is the one getFreeSpace returns.
 */
package unnamed;

/** The dash-cam's free SD card space. */
public class SdCardFreeSpaceEvent {
    private final int freeSpace;

    public SdCardFreeSpaceEvent(int freeSpace) {
        this.freeSpace = freeSpace;
    }

    public int getFreeSpace() {
        return freeSpace;
    }
}
