/*
 * Verifies the success screen's Exit button countdown while the main looper is paused and advanced
 * by hand. The label shows the exit text followed by the remaining seconds in full-width
 * parentheses. Once the count runs out, the activity finishes itself with RESULT_CANCELED.
 */
package com.cytefen.thinkride.ft.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import unnamed.StringResUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperTransferSuccessActivityTest {

    @Before
    public void startAsTheApplicationDoes() {
        StringResUtil.init(RuntimeEnvironment.getApplication(), true, 0);
    }

    @Test
    public void theExitButtonCountsDownAndThePageClosesByItself() {
        WallpaperTransferSuccessActivity activity =
                Robolectric.buildActivity(WallpaperTransferSuccessActivity.class).setup().get();
        TextView exit = activity.findViewById(R.id.bt_success_exit);

        // The first tick comes at once and shows 3 of the 4 seconds; the next one a second later.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sq_exit) + "（3）", exit.getText().toString());
        // 1100 ms rather than 1000 gives the one-second tick a margin to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(activity.getString(R.string.sq_exit) + "（2）", exit.getText().toString());
        assertFalse(activity.isFinishing());

        // Four more seconds is well past the end of the count, so the self-close has run by the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
