/*
 * Checks a theme's detail page against a backend started on a free port, whose URL is handed to
 * the app through a system property before logging in with a token the server issued. The theme is
 * added with an empty version and the price 9.90, and the page is opened by id through the intent
 * the host activity recorded. The test then idles the main looper until the name and the line of
 * fitting devices are filled, and reads the purchase button's label.
 */
package com.cytefen.thinkride.ft.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;
import standin.backend.Store;
import unnamed.GlobalData;
import unnamed.ReleaseServerHost;

/** A theme opened from the user's themes shows what the server says about it (native graphics measure text as a device does). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeDetailActivityTest {

    private BackendServer server;

    @Before
    public void loggedInAgainstTheServer() throws Exception {
        // Port 0 lets the system pick a free port; getBaseUrl then gives the address actually
        // bound.
        server = new BackendServer().start(0);
        // The property is set before login and launch so the app's requests reach this server;
        // tearDown clears it again.
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
        Store.Account account = server.store.addAccount("13800000002", "secret");
        // An account object must already exist before login is called on it.
        assertNotNull(GlobalData.getAccount());
        // The token comes from the server's store for the account just added, so the app's
        // requests carry a token this server issued.
        GlobalData.getAccount().login("u2", account.mobile, server.store.newToken(account));
    }

    @After
    public void tearDown() {
        System.clearProperty(ReleaseServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void aThemeNotYetBoughtShowsItsNameAndOffersToBuyIt() throws Exception {
        server.themes.addTheme(7, "", "Night Rider", "9.90");
        Activity myThemes = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeDetailActivity.launchById(myThemes, 7);
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class,
                shadowOf(myThemes).getNextStartedActivity()).setup().get();

        TextView name = activity.findViewById(R.id.tv_theme_name);
        // Polls at most 200 times, idling the main looper and sleeping 25 ms each time, about 5 s
        // in all; the assertion after the loop fails with the actual text if the name never
        // arrived.
        for (int i = 0; i < 200 && !"Night Rider".equals(name.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("Night Rider", name.getText().toString());
        // the devices it fits, cut to the line width of the text below the introduction
        TextView fits = activity.findViewById(R.id.tv_theme_introduce_extra);
        // The line ends with the localized "all" string once the device list has been laid out;
        // the same 200 by 25 ms bound applies.
        for (int i = 0; i < 200 && !fits.getText().toString().endsWith(activity.getString(R.string.all)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(fits.getText().toString(), fits.getText().toString().startsWith(activity.getString(R.string.matching_device) + ":"));
        String button = ((Button) activity.findViewById(R.id.bt_purchase_install)).getText().toString();
        // The label only has to start with the purchase string, so text after it, such as a price,
        // does not break the check.
        assertTrue(button, button.startsWith(activity.getString(R.string.purchase)));
    }
}
