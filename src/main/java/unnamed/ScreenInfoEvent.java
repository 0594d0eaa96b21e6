/*
 * Immutable carrier: the reported value is set once and read back unchanged through getScreenInfo.
 */
package unnamed;

/**
 * The device's screen information as reported over the link.
 */
public class ScreenInfoEvent {
    private final int screenInfo;

    public ScreenInfoEvent(int screenInfo) {
        this.screenInfo = screenInfo;
    }

    public int getScreenInfo() {
        return screenInfo;
    }
}
