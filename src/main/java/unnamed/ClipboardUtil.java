/*
 * Static helpers that use the application context, so they work without an activity.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the clipboard and remembers the last share text the app put there itself, so that
 * the share-link check does not open the app's own share again.
 */
public final class ClipboardUtil {

    /**
     * Starts empty and is reset to empty, never to null, so comparisons against it need no null
     * check.
     */
    public static String previousShareUrl = "";

    private ClipboardUtil() {
    }

    public static void copy(String text) {
        Context context = GlobalData.getAppContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip is labelled "share". If the clipboard service is unavailable, nothing is
            // copied and no error is raised.
            cm.setPrimaryClip(ClipData.newPlainText("share", text));
        }
    }

    public static void updatePreviousShareUrl(String text) {
        previousShareUrl = text == null ? "" : text;
    }
}
