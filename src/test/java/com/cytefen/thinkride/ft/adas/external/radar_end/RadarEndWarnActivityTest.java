/*
 * Opens the rear-end warning screen for one radar with no vehicle connected and feeds it radar
 * parameter replies through AdasDataDispatcher. After each dispatch the main looper is idled
 * before the label is read. The test also checks that a step button is refused with the
 * not-connected toast and leaves the level alone. It then checks that the warning switch state
 * carries over into a fresh instance of the screen.
 */
package com.cytefen.thinkride.ft.adas.external.radar_end;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.adas.external.data.AdasParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdasDataDispatcher;

/** The rear-end warning screen shows the radar's sensitivity and keeps the warning switch. */
@RunWith(RobolectricTestRunner.class)
public class RadarEndWarnActivityTest {

    private static final String RADAR = "AA:BB:CC:00:11:22";

    @Test
    public void theRadarsReplySetsTheSensitivityAndStepsNeedAConnectedRadar() {
        Application app = RuntimeEnvironment.getApplication();
        // as AdasSettingActivity opens it for a radar of its own (source 0)
        Intent intent = new Intent(app, RadarEndWarnActivity.class)
                .putExtra("adas_mac", RADAR).putExtra("adas_source", 0).putExtra("mac", "11:22:33:44:55:66");
        // With no vehicle connected, creating the screen already shows the not-connected toast,
        // and the sensitivity label stays empty until a reply arrives.
        RadarEndWarnActivity activity = Robolectric.buildActivity(RadarEndWarnActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.bike_not_connected), ShadowToast.getTextOfLatestToast());
        TextView level = activity.findViewById(R.id.tv_countdown);
        assertEquals("", level.getText().toString());

        // A reply from a different MAC must leave the label empty, so only replies from the radar
        // named in adas_mac count.
        AdasDataDispatcher.dispatchParam("00:00:00:00:00:01", new AdasParam().setTtc(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", level.getText().toString());
        // A ttc of 4 from the screen's own radar must produce the high-sensitivity text.
        AdasDataDispatcher.dispatchParam(RADAR, new AdasParam().setTtc(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.high_sensitivity), level.getText().toString());

        // Reset so the next toast check sees only the toast caused by the step click, not the one
        // from creation.
        ShadowToast.reset();
        activity.findViewById(R.id.ib_add).performClick();
        assertEquals(app.getString(R.string.bike_not_connected), ShadowToast.getTextOfLatestToast());
        // The refused step leaves the shown sensitivity unchanged.
        assertEquals(app.getString(R.string.high_sensitivity), level.getText().toString());

        boolean on = activity.findViewById(R.id.iv_switch).isSelected();
        activity.findViewById(R.id.iv_switch).performClick();
        assertEquals(!on, activity.findViewById(R.id.iv_switch).isSelected());
        // A new instance built from the same intent must read back the toggled switch, so the
        // state is kept beyond the first instance's views.
        RadarEndWarnActivity again = Robolectric.buildActivity(RadarEndWarnActivity.class, intent).setup().get();
        assertEquals(!on, again.findViewById(R.id.iv_switch).isSelected());
    }
}
