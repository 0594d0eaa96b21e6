package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What the Wi-Fi process knows of the connected unit ("version", "mac"), as the unit reports it.
 */
public class DeviceInfoCache {
    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    public static String get(String key) {
        return VALUES.get(key);
    }
}
