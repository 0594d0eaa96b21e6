/*
 * Delegates to Android's TextUtils, so a string of only spaces counts as not empty.
 */
package unnamed;

import android.text.TextUtils;

/**
 * String checks of the preference store (PrefsStore).
 */
public class StringUtils {

    private StringUtils() {
    }

    /** Null or of length 0. */
    public static boolean isEmpty(CharSequence value) {
        return TextUtils.isEmpty(value);
    }
}
