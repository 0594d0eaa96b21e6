/*
 * Reads the scene id out of a screen's JSON report, records it as the scene that screen shows, and
 * sends a switch-scene message to a screen by address.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Scene messages between the app and an LED screen.
 */
public class SceneSender {

    /**
     * The scene id a screen reports, under the key the app sends it with (LedJsonBuilder).
     */
    public static int readSceneId(String devId, JSONObject json) {
        // optInt gives 0 when the key is missing or not a number.
        return json.optInt("scene");
    }

    /**
     * The screen's key settings belong to this scene: it is the scene the screen shows.
     */
    public static void syncScene(String devId, int sceneId) {
        ScreenSyncState.setCurrentScene(devId, sceneId);
    }

    public static void sendScene(String address, int sceneId) {
        AppManager.getScreenHost().sendMessage(address, LedJsonBuilder.buildSwitchScene(sceneId));
    }
}
