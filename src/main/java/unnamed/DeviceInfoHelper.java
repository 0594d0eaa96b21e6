/*
 * Static helpers that forward current and legacy device-id lookups to DeviceIdStore with the given
 * Context; reportLegacy and getLegacyValue ignore their arguments and never reach DeviceIdStore.
 */
package unnamed;

import android.content.Context;

public class DeviceInfoHelper {

    public static String getDeviceId(Context context) {
        return DeviceIdStore.getDeviceId(context);
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return DeviceIdStore.getLegacyDeviceId(context);
    }

    @Deprecated
    public static void reportLegacy(String className, String path, Context context, DeviceInfoCallback connect) {
    }

    @Deprecated
    public static String getLegacyValue(String key, String types, Context context) {
        return "";
    }
}
