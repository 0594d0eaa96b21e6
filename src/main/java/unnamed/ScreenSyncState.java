/*
 * Shared across threads as two static concurrent maps keyed by device id: one holds the set of
 * reports seen from each screen, the other the last scene each screen shows. Marks are only ever
 * added here.
 */
package unnamed;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What each LED screen (by address) has reported since it connected: its size, its saved scene,
 * its custom-display state and its language, and the scene it shows.
 */
public class ScreenSyncState {
    public static final String SIZE = "size";
    public static final String SCENE = "scene";
    public static final String CUSTOM_DISPLAY = "custom_display";
    public static final String LANGUAGE = "language";

    public static final Map<String, Set<String>> synced = new ConcurrentHashMap<>();
    public static final Map<String, Integer> currentScenes = new ConcurrentHashMap<>();

    public static void mark(String devId, String what) {
        // computeIfAbsent creates the per-device set once, atomically, and that set is concurrent
        // too, so marks from different threads all land; marking the same thing twice keeps one
        // entry.
        synced.computeIfAbsent(devId, k -> ConcurrentHashMap.newKeySet()).add(what);
    }

    public static void markSizeReceived(String devId) {
        mark(devId, SIZE);
    }

    public static void markSceneSaved(String devId) {
        mark(devId, SCENE);
    }

    public static void markCustomDisplaySynced(String devId) {
        mark(devId, CUSTOM_DISPLAY);
    }

    public static void markLanguageSynced(String devId) {
        mark(devId, LANGUAGE);
    }

    public static void setCurrentScene(String devId, int sceneId) {
        // A later report replaces the earlier scene of the same device.
        currentScenes.put(devId, sceneId);
    }
}
