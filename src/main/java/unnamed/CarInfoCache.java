/*
 * Maps each device MAC to one shared CarInfo2 in a static concurrent map, creating an entry on
 * first lookup.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The live car state of each device, by device MAC; a device seen for the first time gets an
 * empty entry, so get never returns null.
 */
public class CarInfoCache {
    public static final ConcurrentHashMap<String, CarInfo2> CACHE = new ConcurrentHashMap<>();

    public static CarInfo2 get(String mac) {
        // A null MAC is keyed as the empty string, because ConcurrentHashMap rejects null keys.
        return CACHE.computeIfAbsent(mac == null ? "" : mac, k -> new CarInfo2());
    }
}
