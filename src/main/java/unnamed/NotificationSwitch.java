/*
 * A process-wide map from a unit's mac to the last status it sent, usable from several threads.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per unit: whether it wants the phone's notifications (the "control" status it last sent).
 */
public class NotificationSwitch {
    private static final ConcurrentHashMap<String, Integer> STATUS = new ConcurrentHashMap<>();

    public static void setStatus(String mac, int status) {
        // A null mac is skipped because ConcurrentHashMap rejects null keys; a repeat for the same
        // unit replaces the old status.
        if (mac != null) {
            STATUS.put(mac, status);
        }
    }
}
