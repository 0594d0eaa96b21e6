/*
 * Seeds two themes under versions V1 and V2, opens the mall for a TUC with version V1, and expects
 * only the V1 theme to be listed, with the empty view hidden. Clicking its row through the
 * adapter's listener starts the detail page and passes the same TUC along as its "tuc" extra.
 */
package com.cytefen.thinkride.ft.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme mall opened from the device settings lists the themes of the device's version. */
@RunWith(RobolectricTestRunner.class)
public class ThemeMallActivityTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Zhou");
        host.server.themes.addTheme(11, "V1", "Night Rider", "9.90");
        host.server.themes.addTheme(12, "V2", "Other Version", "0");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void mallListsTheVersionsThemesAndOpensOne() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeMallActivity.start(settings, "TUC0000000000061", "V1");
        ThemeMallActivity mall = HomeTestHost.launch(shadowOf(settings).getNextStartedActivity());
        // A size of 1 shows the V2 theme was left out; the wait also covers the asynchronous load.
        HomeTestHost.waitFor(() -> mall.themes.size() == 1);
        assertEquals("Night Rider", mall.themes.get(0).getThemeName());
        // GONE shows the empty placeholder is hidden once a theme is listed.
        assertEquals(View.GONE, mall.emptyView.getVisibility());

        mall.adapter.getOnItemClickListener().onItemClick(mall.adapter, new View(mall), 0);
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The TUC given to the mall is forwarded unchanged to the detail page.
        assertEquals("TUC0000000000061", next.getStringExtra("tuc"));
    }
}
