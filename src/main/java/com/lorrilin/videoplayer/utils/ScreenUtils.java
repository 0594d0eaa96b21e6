/*
 * Reads the platform's status_bar_height dimension by name, in pixels, and returns 0 when the
 * system defines none.
 */
package com.lorrilin.videoplayer.utils;

import android.content.Context;

/** Screen measures the player's controller lays out with. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
