/*
 * Interface for a writable link; a writer waits while isBusy is true before sending the next
 * value.
 */
package unnamed;

/**
 * A link that file frames are written to: the BLE writers (OtaWriter and its names) are channels.
 */
public interface Channel {
    void writeValue(byte[] value);

    boolean isConnected();

    boolean isWriteEnable();

    /**
     * Busy while a written value has not been acknowledged.
     */
    default boolean isBusy() {
        // By default, busy simply means not write-enabled.
        return !isWriteEnable();
    }
}
