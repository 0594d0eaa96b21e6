/*
 * Points the app at a local BackendServer and installs a logged-in UserInfo that carries a token
 * issued by that server. Each test goes from LinkActivity's manual entry to InputImeiActivity,
 * types an IMEI and confirms it. A T-Box IMEI known to the server leads to UnicodeActivity with
 * the IMEI and the colon-separated MAC. An unknown IMEI shows the server's message as a toast and
 * starts nothing.
 */
package com.cytefen.thinkride.ft.link.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.link.LinkActivity;
import com.cytefen.thinkride.ft.unicode.UnicodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.Store;
import unnamed.BleConnectionManager;
import unnamed.DebugServerHost;
import unnamed.ReleaseServerHost;
import unnamed.UserInfo;

/** The link screen's manual entry opens the IMEI screen; an IMEI typed on the activation screen is looked up on the server and opens activation. */
@RunWith(RobolectricTestRunner.class)
public class InputImeiActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
        // Both host properties point at the same server, so either host choice reaches it.
        System.setProperty(DebugServerHost.PROPERTY, server.getBaseUrl());
        Store.Account account = server.store.addAccount("13800000002", "secret");
        String token = server.store.newToken(account);
        // Logged in with the account's mobile number and the fresh token, and no WeChat binding.
        // The field is static, so tearDown sets it back to null.
        BleConnectionManager.userInfo = new UserInfo() {
            @Override
            public boolean isLogin() {
                return true;
            }

            @Override
            public String getLoginAccount() {
                return account.mobile;
            }

            @Override
            public String getToken() {
                return token;
            }

            @Override
            public boolean isBindWeChat() {
                return false;
            }
        };
    }

    @After
    public void tearDown() {
        BleConnectionManager.userInfo = null;
        server.stop();
    }

    /**
     * Sleeps 20 ms and idles the main looper, up to 250 times (about 5 s). It returns silently on
     * timeout, so the caller's assertions report the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private InputImeiActivity submit(String imei) {
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class).setup().get();
        link.findViewById(R.id.cl_manually).performClick();
        Intent open = shadowOf(link).getNextStartedActivity();
        assertEquals(InputImeiActivity.class.getName(), open.getComponent().getClassName());
        InputImeiActivity screen = Robolectric.buildActivity(InputImeiActivity.class, open).setup().get();
        EditText field = screen.findViewById(R.id.et_imei);
        // The first 10 digits leave confirm disabled; the full 15-digit IMEI enables it.
        field.setText(imei.substring(0, 10));
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());
        field.setText(imei);
        assertTrue(screen.findViewById(R.id.btn_confirm).isEnabled());
        screen.findViewById(R.id.btn_confirm).performClick();
        return screen;
    }

    @Test
    public void knownImeiOpensActivation() throws Exception {
        // The MAC is stored without separators; the activation intent is expected to carry it as
        // "AA:BB:CC:DD:EE:01".
        server.activation.addTBox("860000000000001", "T-Box", "TB1", "", 3, "AABBCCDDEE01");
        InputImeiActivity screen = submit("860000000000001");
        // peekNextStartedActivity doesn't consume the intent, so getNextStartedActivity below
        // still returns it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UnicodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("860000000000001", next.getStringExtra(UnicodeActivity.EXTRA_IMEI));
        assertEquals("AA:BB:CC:DD:EE:01", next.getStringExtra(UnicodeActivity.EXTRA_MAC));
    }

    @Test
    public void unknownImeiShowsTheServersMessage() throws Exception {
        InputImeiActivity screen = submit("860000000000009");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's own error text unchanged.
        assertEquals("unknown imei", ShadowToast.getTextOfLatestToast());
        // Nothing is started after the failed lookup.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
