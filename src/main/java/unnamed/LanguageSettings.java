/*
 * Process-wide, thread-safe map from screen address to its last confirmed language code.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The language each LED screen (by address) last confirmed.
 */
public class LanguageSettings {
    public static final Map<String, Integer> languages = new ConcurrentHashMap<>();

    /**
     * Stores the confirmed language; true when it differs from the one known before.
     */
    public static boolean update(String devId, int language) {
        Integer old = languages.put(devId, language);
        // The first value for an address counts as a change; storing 2 over 2 gives false, 3 over
        // 2 true.
        return old == null || old != language;
    }
}
