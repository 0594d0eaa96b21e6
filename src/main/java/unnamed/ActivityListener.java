/*
 * One callback that receives the Activity instance the UI hands over.
 */
package unnamed;

import android.app.Activity;

/**
 * Told of an activity the app's UI hands to the host (see AppHooks).
 */
public interface ActivityListener {
    void onActivity(Activity activity);
}
