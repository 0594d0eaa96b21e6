package com.cytefen.thinkride.ft.auth.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J70: a wrong password on the login page shows the page's password error. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void aWrongPasswordShowsThePasswordError() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        LoginActivity.start(from);
        LoginActivity login = HomeTestHost.launch(shadowOf(from).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.account_et)).setText(host.account.mobile);
        ((EditText) login.findViewById(R.id.pwd_et)).setText("not-the-secret");
        login.findViewById(R.id.ck_protocol).performClick();
        login.findViewById(R.id.login_bt).performClick();

        View pwdError = login.findViewById(R.id.pwd_error_tip_tv);
        HomeTestHost.waitFor(() -> pwdError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.account_error_tip_tv).getVisibility());
    }
}
