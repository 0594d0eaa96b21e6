/*
 * Shows a plain list dialog with three rows and hands the callback the index of the tapped row, so
 * the codes follow the order of the items array. The dialog closes on a tap, and nothing is
 * reported when it is cancelled.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Where a new animation frame comes from: drawn (0), the album (1) or the camera (2).
 */
public final class PhotoSourceDialog {

    private PhotoSourceDialog() {
    }

    public static void show(Context context, ResultCallback2<Integer> callback) {
        CharSequence[] items = {
                context.getString(R.string.flex_frame_source_draw),
                context.getString(R.string.flex_frame_source_album),
                context.getString(R.string.flex_frame_source_camera)
        };
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> callback.onResult(which))
                .show();
    }
}
