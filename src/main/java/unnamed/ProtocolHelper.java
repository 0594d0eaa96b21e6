/*
 * Appends a fixed relative path to the base URL from ServerUrls with no separator added, so the
 * base must end with a slash.
 */
package unnamed;

import android.content.Context;

/**
 * The upgrade statement the user accepts before a device upgrade, on the app's server.
 */
public class ProtocolHelper {
    public static final String OTA_STATEMENT_PATH = "lorrilin/otaPolicy.html";

    public static String getOtaStatementUrl(Context context) {
        return ServerUrls.getBaseUrl() + OTA_STATEMENT_PATH;
    }
}
