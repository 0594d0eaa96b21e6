/*
 * Reads the current MAC from DeviceCache and finds that device's record through ConnectHelper to
 * get the scene mode. It also keeps one list of saved scene numbers per MAC in a static map, and
 * only the class-locked methods touch that map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app knows of the current flexible screen: its MAC address, the scene mode of its record
 * and the scenes that each screen reported as saved on it.
 */
public final class DeviceStorage {

    /**
     * Keyed by MAC. A MAC with no entry means that screen has not reported its scenes yet.
     */
    private static final Map<String, List<Integer>> SAVED_SCENES = new HashMap<>();

    private DeviceStorage() {
    }

    public static String getCurrentMac() {
        return DeviceCache.getCurrentMac();
    }

    /** The scene type stored with the current device; 0 when there is none. */
    public static int getSceneMode() {
        SqDevice device = ConnectHelper.getInstance().findInListByMac(getCurrentMac());
        return device == null ? 0 : device.getSceneType();
    }

    /** The scene numbers saved on the screen with this address; null until it has reported them. */
    public static synchronized List<Integer> getSavedScenes(String mac) {
        List<Integer> scenes = SAVED_SCENES.get(mac);
        // Returns a copy, so a caller that edits the result never changes the stored list.
        return scenes == null ? null : new ArrayList<>(scenes);
    }

    public static synchronized void setSavedScenes(String mac, List<Integer> scenes) {
        // A null list removes the entry, so getSavedScenes returns null again. Any other list is
        // copied, so later edits to the caller's list don't reach the map.
        if (scenes == null) {
            SAVED_SCENES.remove(mac);
        } else {
            SAVED_SCENES.put(mac, new ArrayList<>(scenes));
        }
    }
}
