/*
 * Exercises the SDK's public entry points the way a host app would call them. The first test inits
 * the SDK with an auth listener, calls start and login, and collects every callback into a list.
 * Both calls must end in CODE_AUTH_FAIL, and no activity may start. The second test sets the
 * host's notification title and text and checks that the mobile control service's foreground
 * notification carries them. The third seeds the home test host's server with a theme, a device
 * and two wallpapers, calls the theme and wallpaper operators, and waits for three callbacks.
 */
package com.cytefen.thinkride.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;

import android.content.ComponentName;
import com.cytefen.thinkride.ft.process.service.MobileControlService;
import com.cytefen.thinkride.ft.process.service.WifiControlService;
import com.cytefen.thinkride.sdk.data.SQNotificationParam;

import com.cytefen.thinkride.sdk.code.SQErrorCode;
import com.cytefen.thinkride.sdk.imp.SQAuthListener;
import com.cytefen.thinkride.sdk.login.SQLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.sdk.data.SQDeviceModel;
import com.cytefen.thinkride.sdk.data.SQTheme;
import com.cytefen.thinkride.sdk.data.SQWallpaper;
import com.cytefen.thinkride.sdk.imp.theme.SQRequestThemeDataCallback;
import com.cytefen.thinkride.sdk.imp.wallpaper.SQRequestWallpaperDataCallback;

/**
 * An app that embeds the SDK inits it, then asks for the start page and a login. The app-key
 * server can't be had: its stand-in refuses, so both end in the auth failure and nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SQSdkHostTest {

    @Test
    public void startPageAndLoginEndInTheAuthRefusal() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each callback is recorded as a labelled string, so a single assertion message shows
        // every outcome.
        List<String> heard = new ArrayList<>();
        SQSdk.init(app, new SQAuthListener() {
            @Override
            public void authSuccessful() {
                heard.add("auth ok");
            }

            @Override
            public void authFailed(int code, String error) {
                heard.add("auth failed " + code);
            }
        });

        SQSdk.start(new com.cytefen.thinkride.sdk.start.SQStartPageListener() {
            @Override
            public void onSuccess() {
                heard.add("start page");
            }

            @Override
            public void onFailed(int code) {
                heard.add("start failed " + code);
            }
        });
        SQSdk.login("host-user-1", "13800000003", new SQLoginListener() {
            @Override
            public void onSuccess() {
                heard.add("login");
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add("login failed " + code);
            }
        });

        // The list is read without waiting, so both failure callbacks must already have arrived by
        // the time start and login return.
        assertTrue(heard.toString(), heard.contains("start failed " + SQErrorCode.CODE_AUTH_FAIL));
        assertTrue(heard.toString(), heard.contains("login failed " + SQErrorCode.CODE_AUTH_FAIL));
        assertFalse(heard.contains("start page") || heard.contains("login"));
        assertFalse(SQSdk.isLogin());
        // No activity, the start page included, may be launched.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theHostsNotificationTextIsWhatTheDeviceLinkServiceShows() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification parameters are set before the service is built, so its creation already
        // sees the host's text.
        SQSdk.getSQDataOperator().setNotificationParam(new SQNotificationParam("Host ride", "Linked to the bike"));

        // The Wi-Fi process is not part of this test: its service doesn't answer the bind.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, WifiControlService.class));
        // create() alone is enough, because the foreground notification is read right after it.
        MobileControlService service = Robolectric.buildService(MobileControlService.class).create().get();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Host ride", shadowOf(shown).getContentTitle().toString());
        assertEquals("Linked to the bike", shadowOf(shown).getContentText().toString());
    }

    /** The SDK's theme and wallpaper lists for the rider signed in to the app (the SDK's own login stays refused). */
    @Test
    public void theSdkListsTheShopsThemesAndWallpapersForTheSignedInRider() throws Exception {
        HomeTestHost host = new HomeTestHost("rider");
        try {
            // The theme and the device are added for the host's account; W31 and W32 give the
            // wallpaper search two static items to narrow down.
            host.server.themes.addTheme(31, "", "Dusk", "0");
            host.server.themes.addDevice(host.account.id, "TUC31", "", "Roadster", "R1");
            host.server.themes.addWallpaper("W31", "static", "Dune", "3.00");
            host.server.themes.addWallpaper("W32", "static", "Sea", "0");
            SQDeviceModel model = new SQDeviceModel();
            model.setDeviceTuc("TUC31");
            // A thread-safe list, because callbacks may arrive on other threads while waitFor
            // polls it.
            List<String> heard = new CopyOnWriteArrayList<>();
            // The device's theme list is requested with 0, 0 and null as they stand; the purchased
            // list takes only a callback.
            SQSdk.getSQThemeOperator().getTheDeviceAllThemes(model, 0, 0, null, themes(heard, "themes"));
            SQSdk.getSQThemeOperator().getAllPurchasedThemes(themes(heard, "mine"));
            // Page 1 and size 10 with the keyword "Du"; the expected entry shows that only Dune
            // comes back.
            SQSdk.getSQWallpaperOperator().getTheDeviceAllWallpapers(model, 1, 10, "Du", new SQRequestWallpaperDataCallback() {
                @Override
                public void onResponse(List<SQWallpaper> wallpapers, int page, int count) {
                    // get(0) throws on an empty response instead of recording an entry.
                    heard.add("wallpapers " + wallpapers.size() + " " + wallpapers.get(0).getName());
                }

                @Override
                public void onError(int code) {
                    heard.add("wallpapers error " + code);
                }
            });
            // One entry per request is expected; an error also adds an entry, so containsAll then
            // fails with the whole list in its message.
            HomeTestHost.waitFor(() -> heard.size() == 3);
            assertTrue(heard.toString(), heard.containsAll(List.of("themes Dusk", "mine Dusk", "wallpapers 1 Dune")));
        } finally {
            // Stopping the host in finally keeps its server from outliving a failed test.
            host.stop();
        }
    }

    /**
     * Builds a theme callback that labels its entries with the given list name; onResponse reads
     * index 0, so an empty list throws there instead of adding an entry.
     */
    private static SQRequestThemeDataCallback themes(List<String> heard, String list) {
        return new SQRequestThemeDataCallback() {
            @Override
            public void onResponse(List<SQTheme> themes, int page, int count) {
                heard.add(list + " " + themes.get(0).getName());
            }

            @Override
            public void onError(int code) {
                heard.add(list + " error " + code);
            }
        };
    }
}
