/*
 * Stateless test: a non-empty getToken3 value enables the check, and a null or empty one disables
 * it.
 */
package unnamed;

import android.text.TextUtils;

/** The app's upgrade check asks the server with the user's token, so it runs only when signed in. */
public class UpdateCheckPolicy {

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(GlobalData.getToken3());
    }
}
