/*
 * Static one-line wrappers that each read one property of an AccessibilityServiceInfo and return
 * it as is, with no caching or null handling of the info argument.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.ResolveInfo;

public class AccessibilityServiceInfoUtils {

    public static boolean canRetrieveWindowContent(AccessibilityServiceInfo info) {
        return info.getCanRetrieveWindowContent();
    }

    public static String getDescription(AccessibilityServiceInfo info) {
        return info.getDescription();
    }

    public static String getServiceId(AccessibilityServiceInfo info) {
        return info.getId();
    }

    public static ResolveInfo getResolveInfo(AccessibilityServiceInfo info) {
        return info.getResolveInfo();
    }

    /**
     * Returns the stored settings activity name, which is null when the service declares none.
     */
    public static String getSettingsActivity(AccessibilityServiceInfo info) {
        return info.getSettingsActivityName();
    }
}
