/*
 * Holds no state; isSdkAtLeast(21) is true on API 21 and on every later level.
 */
package unnamed;

import android.os.Build;

/** Settings of the web view bridge that request wrappers consult (WebRequestWrapper). */
public class WebConfig {
    /** Whether the device runs at least the given Android API level. */
    public boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
