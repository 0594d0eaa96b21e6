/*
 * Steps the new-number page's input without any server. While the field is empty, next stays
 * disabled and the clear icon is hidden. "1231234567", ten digits, still keeps next disabled,
 * while the eleven-digit "13912345678" enables next and shows the icon. Next then starts
 * PhoneCaptchaActivity with the number under "mobile" and "update" under "sms_type". Clearing
 * empties the field and disables next again.
 */
package com.cytefen.thinkride.ft.auth.login.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cytefen.thinkride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the phone number starts with the new number; only a valid one goes on to the captcha. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInputActivityTest {

    @Test
    public void aValidNewNumberOpensTheUpdateCaptchaForIt() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity settings = Robolectric.setupActivity(android.app.Activity.class);
        PhoneInputActivity.start(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        PhoneInputActivity activity = Robolectric.buildActivity(PhoneInputActivity.class, started).setup().get();
        EditText phone = activity.findViewById(R.id.et_account);
        View next = activity.findViewById(R.id.bt_next);

        assertFalse(next.isEnabled());
        // INVISIBLE rather than GONE, so the icon keeps its space in the layout while hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());
        phone.setText("1231234567");
        assertFalse("not a mobile number", next.isEnabled());
        phone.setText("13912345678");
        assertTrue(next.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());

        next.performClick();
        // Read from the page's own shadow because the page itself started it.
        Intent captcha = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneCaptchaActivity.class.getName(), captcha.getComponent().getClassName());
        assertEquals("13912345678", captcha.getStringExtra("mobile"));
        assertEquals("update", captcha.getStringExtra("sms_type"));

        // The clear icon empties the field, and the emptied text takes next back to disabled
        // without any further input.
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals("", phone.getText().toString());
        assertFalse(next.isEnabled());
    }
}
