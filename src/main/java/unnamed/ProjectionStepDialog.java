/*
 * The three step states live in a static array that outlives any one dialog, so states set while
 * no dialog is open appear in the next one. updateStep rewrites the states and refreshes the open
 * dialog's text. Dismissal clears the dialog field, so a later show builds a fresh dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.cytefen.thinkride.R;

/**
 * The projection setting screen's progress dialog: the three steps of casting to the device
 * (1 phone Wi-Fi on, 2 device linked, 3 projection connected) with the state of each
 * (2 in progress, 3 done, 4 failed). "Connect" answers 0, "Cancel" 1. One dialog at a time.
 */
public class ProjectionStepDialog {
    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    /**
     * Index 0 holds step 1. All states start at 0, STATE_WAITING.
     */
    private static final int[] states = new int[3];
    private static AlertDialog dialog;

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void show(Activity activity, ResultCallback<Integer> callback) {
        if (isShowing()) {
            // A show call while a dialog is open is ignored, and its callback is never used.
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.projection_step_title)
                .setMessage(describe(activity))
                .setPositiveButton(R.string.projection_step_connect, (d, which) -> callback.result(0))
                .setNegativeButton(R.string.projection_step_cancel, (d, which) -> callback.result(1))
                .create();
        // Clearing the field on any dismissal lets isShowing turn false and the next show build a
        // new dialog.
        dialog.setOnDismissListener(d -> dialog = null);
        dialog.show();
    }

    /** Sets the state of step 1..3 (earlier steps count as done) and shows it if the dialog is open. */
    public static void updateStep(int step, int state) {
        // Steps outside 1..3 are ignored and leave every state unchanged.
        if (step < 1 || step > states.length) {
            return;
        }
        // Example: updateStep(2, STATE_FAILED) gives the states [3, 4, 0], meaning step 1 done,
        // step 2 failed and step 3 waiting.
        for (int i = 0; i < step - 1; i++) {
            states[i] = STATE_DONE;
        }
        states[step - 1] = state;
        for (int i = step; i < states.length; i++) {
            states[i] = STATE_WAITING;
        }
        if (dialog != null) {
            dialog.setMessage(describe(dialog.getContext()));
        }
    }

    public static int getState(int step) {
        // There is no range check here: step 0 or 4 throws ArrayIndexOutOfBoundsException.
        return states[step - 1];
    }

    static String describe(android.content.Context context) {
        int[] names = {R.string.projection_step_wifi, R.string.projection_step_device, R.string.projection_step_cast};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            text.append(i + 1).append(". ").append(context.getString(names[i])).append(": ")
                    .append(context.getString(stateText(states[i]))).append('\n');
        }
        // trim drops the newline added after the last step.
        return text.toString().trim();
    }

    private static int stateText(int state) {
        switch (state) {
            case STATE_RUNNING:
                return R.string.projection_step_running;
            case STATE_DONE:
                return R.string.projection_step_done;
            case STATE_FAILED:
                return R.string.projection_step_failed;
            // 0 and any unknown code, such as 1, are shown as waiting.
            default:
                return R.string.projection_step_waiting;
        }
    }

    public static Dialog getDialog() {
        return dialog;
    }
}
