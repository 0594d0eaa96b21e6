/*
 * Checks the transfer failure screen for the two values of its type extra. Type 0 shows the
 * download-failure text with the phone-network hint, and type 1 shows the transfer-failure text
 * with the send-failed hint. Each test reads both TextViews and then ends the screen: Retry
 * finishes with RESULT_OK, Exit with RESULT_CANCELED, and a back press alone leaves it open.
 */
package com.cytefen.thinkride.ft.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import unnamed.StringResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperTransferFailActivityTest {

    @Before
    public void startAsTheApplicationDoes() {
        // The string helper is initialised on the bare Application configured for this class,
        // before any activity is built.
        StringResUtil.init(RuntimeEnvironment.getApplication(), true, 0);
    }

    /**
     * Builds the screen through its full lifecycle with only the type extra set.
     */
    private WallpaperTransferFailActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperTransferFailActivity.class)
                .putExtra("type", type);
        return Robolectric.buildActivity(WallpaperTransferFailActivity.class, intent).setup().get();
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedDownloadAsksToCheckThePhonesNetworkAndRetryReturnsOk() {
        WallpaperTransferFailActivity activity = open(0);
        assertEquals(activity.getString(R.string.sq_wallpaper_download_fail), text(activity, R.id.tv_error_tip));
        assertEquals(activity.getString(R.string.sq_please_check_phone_network), text(activity, R.id.tv_tip_check));

        activity.findViewById(R.id.bt_retry).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedTransferSaysSoAndExitCancels() {
        WallpaperTransferFailActivity activity = open(1);
        assertEquals(activity.getString(R.string.sq_wallpaper_transfer_fail), text(activity, R.id.tv_error_tip));
        assertEquals(activity.getString(R.string.send_failed_attention), text(activity, R.id.tv_tip_check));

        // The back press does not finish this screen; only the Exit button closes it.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.bt_exit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
