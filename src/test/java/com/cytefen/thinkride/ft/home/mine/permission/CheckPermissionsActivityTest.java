/*
 * Opens the permission check screen from the intent that PageActionImpl starts, and checks that
 * the location row follows the granted permissions. It also drives PermissionManager's prompt
 * sequence twice: once for a Bluetooth connection while notification access is on, and once for
 * the background prompt on a HUAWEI build. PermissionManager keeps its prompt state in static
 * fields (currentPrompt, pendingQueue), so the tests reset them before and after use.
 */
package com.cytefen.thinkride.ft.home.mine.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.constants.PageActionImpl;
import com.cytefen.thinkride.ft.notification.MyNotificationListenerService;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionItem;
import unnamed.PermissionManager;

/** The permission check, opened the way the components open it, shows location as missing until granted. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionsActivityTest {

    @Test
    public void locationRowFollowsTheGrantWhenCheckedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller activity only records the started intent, so nothing opens yet. The next line
        // builds the check screen from that same intent, which gives it the extras the app would
        // pass.
        new PageActionImpl().toCheckPermissActivity(caller);
        Activity check = Robolectric.buildActivity(CheckPermissionsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // Before any grant, the location row reports status 1.
        assertEquals(1, locationItem(check).getStatus());

        // Both fine and coarse location are granted. Clicking the check view makes the screen read
        // the permissions again, so the row moves to status 2 and keeps its name.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        check.findViewById(R.id.tv_check_permission).performClick();
        assertEquals(2, locationItem(check).getStatus());
        assertEquals(app.getString(R.string.permission_location), locationItem(check).getName());
    }

    @Test
    public void onConnectThePhonePromptStaysTheOneShownWhenNotificationAccessIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Lists the app's own listener component in the secure setting, so notification access
        // reads as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MyNotificationListenerService.class).flattenToString());
        Robolectric.buildActivity(Activity.class).setup();
        // no prompt left from an earlier screen
        PermissionManager.reset();
        // The queue is cleared as well, so only what onBluetoothConnected queues decides which
        // prompt is current.
        PermissionManager.pendingQueue = null;

        // With notification access already on, the prompt expected after this connection is
        // "phone".
        PermissionManager.onBluetoothConnected(0, "AA:BB:CC:DD:EE:FF");

        assertEquals("phone", PermissionManager.currentPrompt);
        // Resets again so the static prompt state doesn't carry into later tests.
        PermissionManager.reset();
    }

    @Test
    public void onAHuaweiPhoneTheBackgroundPromptGoesOnAfterSettings() {
        // Robolectric restores Build.MANUFACTURER between tests, so the HUAWEI value affects only
        // this one.
        ShadowBuild.setManufacturer("HUAWEI");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A null saved state counts as not answered, so processNextPrompt shows the background
        // prompt from the queue.
        PermissionManager.saveState("background", null); // not answered before
        PermissionManager.pendingQueue = new ArrayList<>(List.of("background"));
        PermissionManager.processNextPrompt(home);
        Dialog prompt = ShadowDialog.getLatestDialog();

        // Confirming the first dialog opens a second, separate dialog; confirming that one ends
        // the sequence and leaves no current prompt.
        prompt.findViewById(R.id.btn_confirm).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, asked);
        asked.findViewById(R.id.btn_confirm).performClick();

        assertNull(PermissionManager.currentPrompt);
    }

    /**
     * Scans the adapter's data for the row of type 2 and returns the first match; if there is none
     * it throws AssertionError, so the test fails with a readable message instead of a null
     * pointer.
     */
    private static PermissionItem locationItem(Activity check) {
        RecyclerView list = check.findViewById(R.id.rv_permissions);
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (((PermissionItem) o).getType() == 2) {
                return (PermissionItem) o;
            }
        }
        throw new AssertionError("no location row");
    }
}
