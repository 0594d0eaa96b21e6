/*
 * Walks from account security to the change-mobile page and on to the captcha page against a
 * HomeTestHost server. Each screen is launched from the intent the previous one queued. The
 * captcha page must carry the account's current mobile. The server's SMS record must then gain a
 * code under "change:" plus that number, and because the send happens after the screen opens, it
 * is polled.
 */
package com.cytefen.thinkride.ft.auth.login.captcha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.settings.account.AccountSecurityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the mobile number first sends a code to the account's current number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeActivityTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        // A new host per test, stopped in tearDown, so each test gets its own server and account.
        host = new HomeTestHost("Rider Sun");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void changingTheMobileSendsTheCodeToTheCurrentNumber() throws Exception {
        Activity settings = Robolectric.setupActivity(Activity.class);
        AccountSecurityActivity.start(settings);
        Activity security = HomeTestHost.launch(shadowOf(settings).getNextStartedActivity());
        security.findViewById(R.id.tv_change_mobile).performClick();
        Activity change = HomeTestHost.launch(shadowOf(security).getNextStartedActivity());
        // Commit is pressed without typing anything, so the number the captcha page gets can only
        // come from the account.
        change.findViewById(R.id.bt_commit).performClick();
        PhoneCaptchaActivity captcha = HomeTestHost.launch(shadowOf(change).getNextStartedActivity());
        assertEquals(host.account.mobile, captcha.mobile);
        HomeTestHost.waitFor(() -> host.server.sms.sentCodes.containsKey("change:" + host.account.mobile));
    }
}
