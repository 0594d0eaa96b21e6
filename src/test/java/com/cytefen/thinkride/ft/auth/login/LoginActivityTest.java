/*
 * Holds two login checks. The first runs against a HomeTestHost account: it types the account's
 * mobile with a wrong password, ticks consent and submits, then waits for the password error while
 * the account error stays hidden. The second opens login through GlobalData.openLogin and walks
 * the consent line's two clickable spans. Each span must cover its expected word and start
 * ProtocolActivity with the matching URL in EXTRA_TEXT.
 */
package com.cytefen.thinkride.ft.auth.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.privacy.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GlobalData;

/** The login page: its consent line links the privacy policy and the user agreement; a wrong password shows the page's password error. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void aWrongPasswordShowsThePasswordError() throws Exception {
        // Stopped in finally so the host's server does not outlive a failed assertion.
        HomeTestHost host = new HomeTestHost("rider");
        try {
            Activity from = Robolectric.setupActivity(Activity.class);
            LoginActivity.start(from);
            // Built from the intent that LoginActivity.start queued on the caller.
            LoginActivity login = HomeTestHost.launch(shadowOf(from).getNextStartedActivity());
            ((EditText) login.findViewById(R.id.account_et)).setText(host.account.mobile);
            ((EditText) login.findViewById(R.id.pwd_et)).setText("not-the-secret");
            login.findViewById(R.id.ck_protocol).performClick();
            login.findViewById(R.id.login_bt).performClick();

            View pwdError = login.findViewById(R.id.pwd_error_tip_tv);
            // The error shows only after the server answers, so its visibility is polled.
            HomeTestHost.waitFor(() -> pwdError.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, login.findViewById(R.id.account_error_tip_tv).getVisibility());
        } finally {
            host.stop();
        }
    }

    @Test
    public void theConsentLineOpensThePrivacyPolicyAndTheUserAgreement() {
        Activity mine = Robolectric.setupActivity(Activity.class);
        GlobalData.openLogin(mine);
        Intent login = shadowOf(mine).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        TextView line = activity.findViewById(R.id.protocol_tv);
        Spanned text = (Spanned) line.getText();
        // The loop pairs links[i] with words[i] and pages[i], so the spans are expected in this
        // order: privacy policy first, then user agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {GlobalData.getPrivacyUrl(activity), GlobalData.getUserProtocolUrl(activity)};
        String[] words = {activity.getString(R.string.privacy_policy), activity.getString(R.string.user_protocol)};
        for (int i = 0; i < 2; i++) {
            // The span must cover exactly the word, no more and no less.
            assertEquals(words[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(line);
            // Each click starts one activity, so the next started intent belongs to this link.
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getStringExtra(ProtocolActivity.EXTRA_TEXT));
        }
    }
}
