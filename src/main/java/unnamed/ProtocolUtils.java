/*
 * Appends the activation-guide page and its form query to the base URL from ServerUrls.
 */
package unnamed;

import android.content.Context;

/** Where the activation guide of a device form (its guide form code) is read, on the server's pages. */
public final class ProtocolUtils {

    private ProtocolUtils() {
    }

    public static String getProtocolUrl(Context context, int form) {
        // The form is written as a decimal query value: form 3 gives a URL ending in
        // "activationGuide.html?form=3".
        return ServerUrls.getBaseUrl() + "lorrilin/activationGuide.html?form=" + form;
    }
}
