/*
 * Stateless static helpers that read only their arguments and the context's resources.
 */
package com.lorrilin.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Small helpers of the player: its activity, dp to px, and whether a path is a stream. */
public final class Utils {

    private Utils() {
    }

    /** The activity a view's context stands for, unwrapping ContextWrappers; null if none. */
    public static Activity getActivity(Context context) {
        // A view's context is often a wrapper around the activity, so base contexts are followed
        // until an Activity appears; the application context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5, which truncates
        // to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A network address (http, rtsp, ...) plays from the device; a file path or file:// does not. */
    public static boolean isLive(String path) {
        return path != null && path.contains("://") && !path.startsWith("file://");
    }
}
