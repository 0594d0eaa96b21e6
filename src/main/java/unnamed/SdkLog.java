/*
 * Every line goes under the fixed tag IdSdk; the tag argument only becomes a prefix of the
 * message.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the identifier SDK: a tag, a message and a value.
 */
public final class SdkLog {
    public static final String TAG = "IdSdk";

    private SdkLog() {
    }

    public static void d(String tag, String message, Object value) {
        // For example, d("init", "state", 1) logs "init: state 1".
        Log.d(TAG, tag + ": " + message + " " + value);
    }
}
