/*
 * Shows a two-button dialog whose buttons answer the callback with 0 or 1.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.cytefen.thinkride.R;

/**
 * Explains the projection debug mode before it starts: "Start" answers 0, "Cancel" 1.
 */
public class ProjectionGuideDialog {

    public static void show(Activity activity, ResultCallback<Integer> callback) {
        // The callback must be non-null because the button lambdas call it directly. A back press
        // closes the dialog without answering, since no cancel listener is set.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.debug_mode)
                .setMessage(R.string.projection_guide_message)
                .setPositiveButton(R.string.projection_guide_start, (d, which) -> callback.result(0))
                .setNegativeButton(R.string.projection_step_cancel, (d, which) -> callback.result(1))
                .show();
    }
}
