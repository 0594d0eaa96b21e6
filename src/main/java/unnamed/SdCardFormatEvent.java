/*
 * Immutable holder of the one result value set at construction.
 */
package unnamed;

/** The result of formatting the dash-cam's SD card. */
public class SdCardFormatEvent {
    private final int result;

    public SdCardFormatEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
