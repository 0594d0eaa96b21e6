/*
 * Checks the notification settings page against the POST_NOTIFICATIONS permission. When the
 * permission is granted, the page shows the checked icon, and tapping it opens a confirmation
 * dialog whose cancel closes without starting anything. When it is denied, the page shows the off
 * icon. The icon is identified by the drawable resource it was created from.
 */
package com.cytefen.thinkride.ft.settings.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The notification settings show the permission's state; turning it off asks first. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    @Test
    public void grantedNotificationsShowCheckedAndTurningOffAsksBeforeLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        android.app.Activity settings = Robolectric.setupActivity(android.app.Activity.class);
        NotifyActivity.start(settings);
        // NotifyActivity.start launches from the plain settings activity, and the captured intent
        // is what the page is built from.
        Intent started = shadowOf(settings).getNextStartedActivity();
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class, started).setup().get();

        ImageView open = activity.findViewById(R.id.iv_open_notify);
        assertEquals(R.drawable.ic_msg_notice_checked, shadowOf(open.getDrawable()).getCreatedFromResId());

        // Tapping the switch while it is on does not leave the page; it first shows the
        // notification settings dialog.
        open.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.message_notification_settings),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // After cancel the page has started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutThePermissionTheSwitchShowsOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Built straight from an intent, since the launch path is covered above; only the
        // permission state differs.
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class,
                new Intent(app, NotifyActivity.class)).setup().get();
        ImageView open = activity.findViewById(R.id.iv_open_notify);
        assertEquals(R.drawable.ic_msg_notice_no, shadowOf(open.getDrawable()).getCreatedFromResId());
    }
}
