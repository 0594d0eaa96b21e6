/*
 * Frames go out through writeValue, and callers poll the link, write and enabled flags. The pause
 * pair reports never paused and ignores setPaused unless an implementation overrides both.
 */
package unnamed;

/**
 * A BLE link that the device protocol writes its frames to: file transfers wait until a write is
 * possible and stop when the link drops; a paused transfer waits until the device resumes it.
 */
public interface OtaWriter extends Channel {
    void writeValue(byte[] value);

    boolean isConnected();

    boolean isWriteEnable();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    default boolean isPaused() {
        return false;
    }

    default void setPaused(boolean paused) {
    }
}
