/*
 * Opens lost mode, waits for it to show as off, switches it on through the confirm dialog, and
 * checks that the server stored it and the switch shows it as checked.
 */
package com.lorrilin.tbox.centercontrol.lostmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the T-Box settings the owner opens lost mode, sees it off, turns it on and confirms;
 * the cloud keeps it on and the switch shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LostModeActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the drawable's source resource id, or 0 while no image is set.
     */
    private static int iconOf(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void turningLostModeOnAsksFirstThenKeepsItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LostModeActivity activity = Robolectric.buildActivity(LostModeActivity.class,
                new Intent(app, LostModeActivity.class)).setup().get();
        ImageView check = activity.findViewById(R.id.iv_lostmode_check);
        // The normal icon means off, and it appears only once the cloud state has loaded.
        TBoxTestHost.waitFor(() -> iconOf(check) == R.drawable.icon_switch_normal);

        // Tapping the switch does not change it right away; it first shows the lost mode confirm
        // dialog.
        check.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        TextView message = confirm.findViewById(R.id.tv_message);
        assertEquals(app.getString(R.string.lostmode_confirm), message.getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();

        TBoxTestHost.waitFor(() -> iconOf(check) == R.drawable.icon_switch_checked);
        // The server stores the flag in its alarm map as the string "1".
        assertEquals("1", host.server.tbox.vehicle(TBoxTestHost.UUID).alarm.get("is_lose"));
    }
}
