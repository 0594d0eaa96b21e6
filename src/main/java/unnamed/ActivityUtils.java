/*
 * Walks a chain of wrapped contexts inward until it reaches an Activity or runs out of wrappers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Finds the activity behind a context. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The activity that the context is or wraps, or null when there is none. */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that is not a wrapper has no base to unwrap, so the walk ends with null.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            // Steps one layer inward; a ContextThemeWrapper around an Activity yields that
            // Activity on the next pass.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
