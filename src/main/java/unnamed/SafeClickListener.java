/*
 * Subclasses put their action in click; onClick, which is final here, gates that action by time.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes a second tap within {@link #MIN_INTERVAL_MS} as the same tap, so a
 * quick double tap does not open a page or send a command twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL_MS = 500;

    /**
     * Starting one interval back lets the very first tap pass, even right after boot.
     */
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored taps do not move lastClick: of taps at 1000, 1400 and 1600 ms, the ones at 1000
        // and 1600 run.
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        click(v);
    }

    public abstract void click(View v);
}
