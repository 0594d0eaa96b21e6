/*
 * Mutable static scale settings: two 0.05 thresholds and a 1.2 maximum.
 */
package unnamed;

public class ScaleThresholds {
    public static float HIGH_THRESHOLD = 0.05f;
    public static float LOW_THRESHOLD = 0.05f;
    public static float MAX_SCALE = 1.2f;
}
