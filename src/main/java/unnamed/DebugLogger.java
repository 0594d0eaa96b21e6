/*
 * Holds a log key and an app context, builds a device summary string, and offers a gated log call
 * that writes each tag to both Logger and SQSdk.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.cytefen.thinkride.sdk.SQSdk;

public class DebugLogger {
    public static String logKey = AppIdProvider.getLogKey();
    public static Context appContext;

    public static String getDeviceInfo() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String release = Build.VERSION.RELEASE;
        int version = Build.VERSION.SDK_INT;
        String display = Build.DISPLAY;
        String buildDetail = Build.PRODUCT;
        // Joins with " | " in this order: product, model, manufacturer, release, SDK level,
        // display.
        return buildDetail+" | "+model+" | "+manufacturer+" | "+release+" | "+version+" | "+display;
    }

    public static void log(String tag) {
        // Nothing reaches either sink while DebugFlags.logEnabled is false.
        if(!DebugFlags.logEnabled) {
            return;
        }
        Logger.log("",tag);
        SQSdk.log(tag);
    }
}
