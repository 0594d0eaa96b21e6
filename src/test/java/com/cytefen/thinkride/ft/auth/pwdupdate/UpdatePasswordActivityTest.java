/*
 * Submits the change-password page twice against a HomeTestHost account, with the same new
 * password both times. The first try uses a wrong old password and must show a DialogBuilder
 * titled with the update error while the page stays open. The second uses the account's real
 * password and must close the page, toast success, and change the password the host's account
 * holds. Both outcomes depend on the server's reply, so each is polled.
 */
package com.cytefen.thinkride.ft.auth.pwdupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DialogBuilder;

/** A wrong old password is refused with the page's dialog; the right one changes it and says so. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("rider");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theRightOldPasswordChangesItAndSaysItWorked() throws Exception {
        Activity security = Robolectric.setupActivity(Activity.class);
        UpdatePasswordActivity.start(security);
        UpdatePasswordActivity page = HomeTestHost.launch(shadowOf(security).getNextStartedActivity());
        EditText old = page.findViewById(R.id.et_password);
        ((EditText) page.findViewById(R.id.et_new_password)).setText("secret2");

        // The new password is already set, so the two submits differ only in the old password.
        old.setText("wrong1");
        page.findViewById(R.id.submit_bt).performClick();
        HomeTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        // The dialog is cast to DialogBuilder to read the title it was given.
        assertEquals(page.getString(R.string.update_password_error), ((DialogBuilder) refused).title);
        assertFalse(page.isFinishing());

        // Dismissed so the second submit starts with no refusal dialog showing.
        refused.dismiss();
        old.setText("secret");
        page.findViewById(R.id.submit_bt).performClick();
        HomeTestHost.waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.update_passwrod_successful), ShadowToast.getTextOfLatestToast());
        // The host's own account is checked, so the change must reach the server and not only the
        // page.
        assertEquals("secret2", host.account.password);
    }
}
