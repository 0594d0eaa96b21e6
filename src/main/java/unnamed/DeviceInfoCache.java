/*
 * Keeps the connected unit's replies in one concurrent map shared across threads, so the writer
 * can tell which queries have been answered.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What the Wi-Fi process knows of the connected unit ("version", "mac"), as the unit reports it.
 */
public class DeviceInfoCache {
    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    public static String get(String key) {
        // The key must not be null, because ConcurrentHashMap rejects null keys.
        return VALUES.get(key);
    }

    /** The unit's reply to a query (RemoteCommandSender): kept so the writer stops asking. */
    public static void put(String key, byte[] reply) {
        if (reply != null) {
            // The reply is decoded as UTF-8 and trimmed. A null reply leaves any earlier value in
            // place, so the writer keeps its cached answer.
            VALUES.put(key, new String(reply, java.nio.charset.StandardCharsets.UTF_8).trim());
        }
    }

    /** The device port is down: the next unit is asked again. */
    public static void clear() {
        VALUES.clear();
    }
}
