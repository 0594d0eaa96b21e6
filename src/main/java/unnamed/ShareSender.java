/*
 * Static pass-through to ClipboardUtil.updatePreviousShareUrl; the private constructor prevents
 * instances.
 */
package unnamed;

import android.content.Context;

/**
 * Marks text that the app itself shares, so that finding it on the clipboard later is not taken
 * for a link shared from outside.
 */
public final class ShareSender {

    private ShareSender() {
    }

    public static void updatePreviousShareUrl(Context context, String text) {
        ClipboardUtil.updatePreviousShareUrl(text);
    }
}
