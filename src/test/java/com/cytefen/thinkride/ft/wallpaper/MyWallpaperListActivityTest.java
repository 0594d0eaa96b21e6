/*
 * Drives the wallpaper list screens against the home test host's server. Setup registers a single
 * unit, makes it the current device and seeds two wallpapers: W1 is static and added with "0", and
 * W2 is dynamic and added with "6.00". Each test launches a screen through its static starter and
 * waits for the adapters to fill from the server. It then clicks an item by calling the adapter's
 * click listener directly and checks which activity the resulting intent names. The custom-entry
 * test changes a preference and installs a payment hook, and it restores both in a finally block.
 */
package com.cytefen.thinkride.ft.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.MyWallpaperListView;

/**
 * The home's wallpaper entry lists the user's wallpapers and the shop's; a bought one opens
 * its preview, which shows what the server says about it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperListActivityTest {

    /**
     * Address of the single unit saved in setup; the same value goes to switchDevice, so the list
     * screens find it as the current device.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:62";

    private HomeTestHost host;

    /**
     * Order matters here: the device table is cleared before the unit is saved, so this unit is
     * the only one, and switchDevice runs only after the save. The tests expect W1 in the user's
     * own list and W2 as not purchased in the shop list.
     */
    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Sun");
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        HomeTestHost.saveUnit(MAC, "TUC0000000000062", device -> { });
        ConnectHelper.getInstance().switchDevice(MAC, false);
        host.server.themes.addWallpaper("W1", "static", "Sunset", "0");
        host.server.themes.addWallpaper("W2", "dynamic", "Storm", "6.00");
    }

    /**
     * The current device is cleared with an empty address before the host stops, so the selection
     * does not carry over into the next test.
     */
    @After
    public void tearDown() {
        ConnectHelper.getInstance().switchDevice("", false);
        host.stop();
    }

    @Test
    public void aBoughtWallpaperOpensItsPreview() throws Exception {
        // A bare activity serves as the caller; the intent it starts is read back from its shadow
        // and launched through HomeTestHost.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MyWallpaperListActivity.startMyWallpaperList(home);
        MyWallpaperListActivity list = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        MyWallpaperListView page = (MyWallpaperListView) list.pageView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the shop's list follows 300 ms later
        // Both adapters are waited for: one item in the user's list and both wallpapers in the
        // shop list, where index 1 is expected to be the unpurchased one.
        HomeTestHost.waitFor(() -> page.mineAdapter.getData().size() == 1 && page.sortedAdapter.getData().size() == 2);
        assertEquals("Sunset", page.mineAdapter.getItem(0).getName());
        assertEquals("notPurchased", page.sortedAdapter.getItem(1).getBuyStatus());

        // The listener is called directly with a throwaway View because no real list row exists;
        // position 0 is the Sunset item.
        page.mineAdapter.getOnItemClickListener().onItemClick(page.mineAdapter, new View(list), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
        WallpaperPreviewActivity preview = HomeTestHost.launch(next);
        // The preview loads its wallpaper info asynchronously, so the test waits for it before
        // checking that the server reports the wallpaper as purchased.
        HomeTestHost.waitFor(() -> preview.wallpaperInfo != null);
        assertEquals("Sunset", preview.wallpaperInfo.getName());
        assertEquals("purchased", preview.wallpaperInfo.getBuyStatus());
    }

    @Test
    public void theShopsStaticTabOpensTheBoughtWallpapersPreview() throws Exception {
        Activity themes = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperListActivity.start(themes, "F", null);
        WallpaperListActivity shop = HomeTestHost.launch(shadowOf(themes).getNextStartedActivity());
        // The shop's fragments are read only after the window has been measured and laid out at
        // 1080 by 1920, so their views exist before the adapter is polled.
        View root = shop.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Index 1 of the shop's fragments is taken as the static tab; only W1 was added as static,
        // so its adapter should hold one item.
        WallpaperListFragment statics = (WallpaperListFragment) shop.fragments.get(1);
        HomeTestHost.waitFor(() -> statics.adapter != null && statics.adapter.getData().size() == 1);

        statics.adapter.getOnItemClickListener().onItemClick(statics.adapter, new View(shop), 0);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The preview receives the wallpaper's code in the wallpaper_code extra, not its name.
        assertEquals("W1", next.getStringExtra("wallpaper_code"));
    }

    /** With the custom entry (api/config), a wallpaper opens the SDK's own page, whose purchase creates an unpaid order. */
    @Test
    public void theCustomEntryOpensTheSdkPageWhosePurchaseCreatesAnUnpaidOrder() throws Exception {
        // With the custom entry on, the click must open CustomWallpaperPreviewActivity instead of
        // the normal preview.
        PreferencesManager.saveSupportCustomizeWallpaperEntry(true);
        List<String> orders = new ArrayList<>();
        // The hook only records each order number and never calls its callback, which leaves the
        // order unpaid.
        SQSdk.getSQWallpaperOperator().setSQWallpaperAuthentication((activity, order, callback) -> orders.add(order.getOderNo()));
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            MyWallpaperListActivity.startMyWallpaperList(home);
            MyWallpaperListActivity list = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
            MyWallpaperListView page = (MyWallpaperListView) list.pageView;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            HomeTestHost.waitFor(() -> page.sortedAdapter.getData().size() == 2);

            // Position 1 is the item expected to be not purchased, so the purchase path is
            // reachable from its page.
            page.sortedAdapter.getOnItemClickListener().onItemClick(page.sortedAdapter, new View(list), 1);
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(CustomWallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
            CustomWallpaperPreviewActivity custom = HomeTestHost.launch(next);
            HomeTestHost.waitFor(() -> custom.wallpaperInfo != null);
            custom.findViewById(R.id.bt_transfer).performClick();
            HomeTestHost.waitFor(() -> orders.size() == 1);
            // Only the WP prefix of the generated order number is checked; the number itself is
            // the failure message.
            assertTrue(orders.get(0), orders.get(0).startsWith("WP"));
            assertEquals("notPurchased", custom.wallpaperInfo.getBuyStatus());
        } finally {
            SQSdk.getSQWallpaperOperator().setSQWallpaperAuthentication(null);
            PreferencesManager.saveSupportCustomizeWallpaperEntry(false);
        }
    }
}
