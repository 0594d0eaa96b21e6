/*
 * Static map from mac to the active SignalAction, shared across threads; filterSignal both updates
 * it and decides what passes.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the signal each flexible screen (by mac) shows, and filters the signals sent to it: a
 * signal with a status other than 0 starts and becomes the current one; status 0 stops only the
 * signal that is current, and a stop of any other signal is dropped (-1).
 */
public class SignalManager {

    private static final Map<String, SignalAction> actions = new ConcurrentHashMap<>();

    private SignalManager() {
    }

    public static SignalAction getAction(String mac) {
        // A null mac returns null instead of reaching ConcurrentHashMap, which rejects null keys.
        return mac == null ? null : actions.get(mac);
    }

    /** The signal to send, or -1 when it is dropped. */
    public static int filterSignal(String mac, int signal, int status, boolean startStop) {
        if (mac == null) {
            return -1;
        }
        if (status != 0) {
            // A start replaces any earlier signal for this mac, with no stop needed first.
            actions.put(mac, new SignalAction(signal, status, startStop));
            return signal;
        }
        SignalAction current = actions.get(mac);
        // Example: with 5 current, a stop for 7 returns -1 and keeps 5, while a stop for 5 removes
        // it and returns 5.
        if (current == null || current.getSignal() != signal) {
            return -1;
        }
        actions.remove(mac);
        return signal;
    }

    public static void clear(String mac) {
        if (mac != null) {
            actions.remove(mac);
        }
    }
}
