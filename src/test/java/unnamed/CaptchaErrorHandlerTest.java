/*
 * Checks which toast CaptchaErrorHandler shows for each server code, reading the text back through
 * Robolectric's toast shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cytefen.thinkride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptchaErrorHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String toastFor(int code) {
        // The message argument is shown only for a code without a string of its own, as the second
        // test checks.
        CaptchaErrorHandler.showErrorToast(context, code, "server says no");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void serverCodesBecomeTheirMessagesAndSharedCodesShareOne() {
        // 200 gives the sent message, and each pair of codes below, such as 30401 and 30402,
        // resolves to the same string.
        assertEquals(context.getString(R.string.captcha_sent), toastFor(200));
        assertEquals(context.getString(R.string.captcha_error), toastFor(30401));
        assertEquals(context.getString(R.string.captcha_error), toastFor(30402));
        assertEquals(context.getString(R.string.registered), toastFor(30002));
        assertEquals(context.getString(R.string.sms_send_frequent), toastFor(30005));
        assertEquals(context.getString(R.string.sms_send_frequent), toastFor(30009));
        assertEquals(context.getString(R.string.logout_error), toastFor(30008));
    }

    @Test
    public void anUnlistedCodeShowsTheServersOwnText() {
        assertEquals("server says no", toastFor(500));
    }
}
