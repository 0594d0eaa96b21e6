/*
 * Shows a one-button dialog with the order's logistics text.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.cytefen.thinkride.R;

/**
 * The order's logistics: the given text, or a note that there is no logistics information yet.
 */
public class LogisticsDialog {
    private final Activity activity;
    private final String logistics;

    public LogisticsDialog(Activity activity, String logistics) {
        this.activity = activity;
        this.logistics = logistics;
    }

    public void show() {
        // A null or empty text shows the "none" string resource. The OK button has a null
        // listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.order_logistics_title)
                .setMessage(TextUtils.isEmpty(logistics) ? activity.getString(R.string.order_logistics_none) : logistics)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
