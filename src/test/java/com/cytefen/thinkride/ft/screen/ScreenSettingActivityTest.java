/*
 * Checks the screen-layout page against a unit in two ways. The first uses Wi-Fi and a simulated
 * dash-cam that stores the layout as its record cycle; the second reports the layout through a
 * BleDvrEvent posted on the event bus. A layout that has been set is confirmed by the unit's
 * answer to a query five seconds later. With no answer at all, the page goes back to the reported
 * layout and shows the failure tip.
 */
package com.cytefen.thinkride.ft.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import com.cytefen.thinkride.ft.process.service.WifiTestHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.BleDvrEvent;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingActivityTest {

    private static final String MAC = "AA:BB:CC:DD:EE:02";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Over Wi-Fi: the unit's layout is read from its dash-cam, and a new one is set and confirmed. */
    @Test
    public void theLayoutIsReadFromTheUnitAndANewOneIsSet() throws Exception {
        WifiTestHost host = new WifiTestHost(folder.getRoot());
        // Layout 1 is stored as record cycle 1, so the page must open with index 1 selected.
        host.dashCam.recordCycle = 1;
        host.start();
        try {
            Activity deviceSettings = Robolectric.buildActivity(Activity.class).setup().get();
            ScreenSettingActivity.start(deviceSettings, host.unit.mac, host.unit.tuc);
            ScreenSettingActivity activity = Robolectric.buildActivity(ScreenSettingActivity.class,
                    shadowOf(deviceSettings).getNextStartedActivity()).setup().get();
            WifiTestHost.await(() -> activity.selectedIndex == 1);
            assertEquals(1, activity.selectedIndex);

            ((GridView) activity.findViewById(R.id.screen_gv)).performItemClick(null, 3, 3);
            activity.findViewById(R.id.confirm_bt).performClick();
            WifiTestHost.await(() -> host.dashCam.recordCycle == 3);
            // five seconds on, the screen asks the unit again and its answer confirms the layout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // After the answer to the query, the page returns to editing, keeps index 3 and shows
            // the success toast.
            WifiTestHost.await(() -> activity.state == ScreenSettingActivity.STATE_EDITING);
            assertEquals(3, activity.selectedIndex);
            assertEquals(activity.getString(R.string.dvr_period_succeed_set_tip), ShadowToast.getTextOfLatestToast());
        } finally {
            host.stop();
        }
    }

    /** The screen-setting page, opened from the device settings, once the device has reported layout 1. */
    private static ScreenSettingActivity openWithReportedLayout() {
        Activity deviceSettings = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSettingActivity.start(deviceSettings, MAC, "TUC0001");
        ScreenSettingActivity activity = Robolectric.buildActivity(ScreenSettingActivity.class,
                shadowOf(deviceSettings).getNextStartedActivity()).setup().get();
        // Reports layout 1 for this MAC, as the device would. Idling the main looper delivers the
        // event before the page is returned.
        EventBus.getDefault().post(new BleDvrEvent(2, MAC, 1));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void afterTheDeviceReportsItsLayoutPickingAnotherShowsItsTip() {
        ScreenSettingActivity activity = openWithReportedLayout();

        GridView grid = activity.findViewById(R.id.screen_gv);
        // Grid position 3 is the layout whose tip is the screen_tip_composite_pic_b text.
        grid.performItemClick(null, 3, 3);
        TextView tip = activity.findViewById(R.id.screen_tip_tv);
        assertEquals(activity.getString(R.string.screen_tip_composite_pic_b), tip.getText().toString());
    }

    @Test
    public void aLayoutTheDeviceNeverConfirmsIsUndoneAfterTheWait() {
        ScreenSettingActivity activity = openWithReportedLayout();

        ((GridView) activity.findViewById(R.id.screen_gv)).performItemClick(null, 3, 3);
        activity.findViewById(R.id.confirm_bt).performClick();
        // no answer to the set, nor to the query five seconds on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(ScreenSettingActivity.STATE_EDITING, activity.state);
        // currentIndex falls back to 1, the layout the device reported before the set.
        assertEquals(1, activity.currentIndex);
        assertEquals(activity.getString(R.string.dvr_period_failed_set_tip), ShadowToast.getTextOfLatestToast());
    }
}
