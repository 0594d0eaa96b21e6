package com.cytefen.thinkride.ft.auth.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.privacy.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GlobalData;

/** J70: the login page's consent line links the privacy policy and the user agreement to their pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theConsentLineOpensThePrivacyPolicyAndTheUserAgreement() {
        Activity mine = Robolectric.setupActivity(Activity.class);
        GlobalData.openLogin(mine);
        Intent login = shadowOf(mine).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        TextView line = activity.findViewById(R.id.protocol_tv);
        Spanned text = (Spanned) line.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {GlobalData.getPrivacyUrl(activity), GlobalData.getUserProtocolUrl(activity)};
        String[] words = {activity.getString(R.string.privacy_policy), activity.getString(R.string.user_protocol)};
        for (int i = 0; i < 2; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(line);
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getStringExtra(ProtocolActivity.EXTRA_TEXT));
        }
    }
}
