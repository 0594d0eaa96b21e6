/*
 * Static helper that loads the running application's label through the package manager and returns
 * it as a string; a null or zero-length label yields the fallback instead.
 */
package unnamed;

import android.content.Context;

/**
 * The text that replaces the app's own name in its strings when it runs inside a host app: the
 * host application's label, or the fallback when it has none.
 */
public final class ReplacementHelper {

    private ReplacementHelper() {
    }

    public static String getReplacementText(Context context, String fallback) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null || label.length() == 0 ? fallback : label.toString();
    }
}
