/*
 * Drives the feedback page from the settings screen to the test server. MineArea is registered on
 * the host's server and keeps each submission as a map of its form fields. The test reads those
 * fields after the page has finished.
 */
package com.cytefen.thinkride.ft.settings.reback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.backend.MineArea;

/** Feedback written on the settings' feedback page reaches the server with its categories. */
@RunWith(RobolectricTestRunner.class)
public class ThinkRebackActivityTest {

    private HomeTestHost host;
    private final MineArea mine = new MineArea();

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("rider");
        host.server.register(mine);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void feedbackWithCategoriesIsSent() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_feedback).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        ThinkRebackActivity page = HomeTestHost.launch(open);

        EditText content = page.findViewById(R.id.et_question);
        content.setText("Map froze twice");
        // Text alone is not enough: submit stays disabled until at least one category is picked.
        assertFalse("no category yet", page.findViewById(R.id.bt_submit).isEnabled());
        page.findViewById(R.id.bt_option_app).performClick();
        page.findViewById(R.id.bt_option_other).performClick();
        assertTrue(page.findViewById(R.id.bt_submit).isEnabled());

        // Submitting posts to the server, and once the server answers the page closes with the
        // success toast.
        page.findViewById(R.id.bt_submit).performClick();
        HomeTestHost.waitFor(() -> page.isFinishing());
        assertEquals(page.getString(R.string.question_commit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine.feedback.size());
        Map<String, String> sent = mine.feedback.get(0);
        // The two picked categories arrive in one type field joined by a comma, with the text as
        // content and time as "0".
        assertEquals("app,other", sent.get("type"));
        assertEquals("Map froze twice", sent.get("content"));
        assertEquals("0", sent.get("time"));
    }
}
