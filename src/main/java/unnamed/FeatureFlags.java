/*
 * Holds one process-wide boolean switch, on by default, which can be changed through the static
 * accessors or the public field directly.
 */
package unnamed;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class FeatureFlags {
    public static boolean enabled = true;

    private FeatureFlags() {
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }
}
