/*
 * Three mutable static fields shared across the whole process; whoever loads the settings writes
 * them directly, and every reader sees the change.
 */
package unnamed;

import android.graphics.Color;

/**
 * The flexible screens' scene settings from the server (ComponentManager.FlexPageAction
 * loadSceneSettings): colour, speed and count of the scene animation. Until they are loaded the
 * screen's own defaults apply: white, speed and count 0 (not set).
 */
public class FlexConfig {
    public static int color = Color.WHITE;
    public static int speed;
    public static int num;

    private FlexConfig() {
    }
}
