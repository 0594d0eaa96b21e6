/*
 * A static map from address to the current FileSender, shared across threads.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The FileSender of each device address (ConnectHelper.sendFileWithSD). prepare is called when a
 * screen connects or reports its size: the sender of an earlier link is released and the screen
 * gets a new LedFileSender.
 */
public class SenderFactory {
    public static final Map<String, FileSender> senders = new ConcurrentHashMap<>();

    public static void prepare(String address) {
        // The old sender leaves the map before it is released, so getSender never returns one
        // being released; a second prepare for the same address simply replaces the sender again.
        FileSender old = senders.remove(address);
        if (old != null) {
            old.release();
        }
        senders.put(address, new LedFileSender());
    }

    public static FileSender getSender(String address) {
        // Null for an address that prepare has not been called for.
        return senders.get(address);
    }
}
