/*
 * Sets RetryDialog's message to the upgrade-failed-retry string and passes both callbacks through
 * unchanged; RetryDialog handles all button behaviour.
 */
package unnamed;

import android.content.Context;

import com.cytefen.thinkride.R;

/** The upgrade failed while the device is still connected: Retry runs onRetry, Cancel onDecline. */
public class ConfirmDialog3 extends RetryDialog {

    public ConfirmDialog3(Context context, Runnable onDecline, Runnable onRetry) {
        super(context, context.getString(R.string.ota_upgrade_failed_retry), onDecline, onRetry);
    }
}
