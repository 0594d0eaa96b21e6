/*
 * Test helpers that put the app into its state after consent. agreed saves the flag and runs the
 * post-consent start with the map service unbindable. agreedWithMapService instead binds the
 * navigation service for real, with location permission, overlay and GPS on. fix pushes shadow GPS
 * fixes until the navigator's location changes. agreedWithMapService sets a system property and a
 * static binding that outlive the test, so it must be paired with releaseMapService.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.navi.AMapNavi;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.lorrilin.map.gaode.navigation.AMapNavigationService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** Test support: the rider's consent to the privacy terms, as the tests that start after it need it. */
public final class PrivacyConsent {
    /**
     * A final one-element array gives the anonymous connection a slot to fill with the bound
     * service.
     */
    private static final AMapNavigationService[] BOUND = new AMapNavigationService[1];
    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast to the local binder works only for an in-process bind, which is what
            // Robolectric gives here.
            BOUND[0] = (AMapNavigationService) ((AMapNavigationService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private PrivacyConsent() {
    }

    /** The map's location service, bound after consent, is not hosted in these tests (Robolectric hands a null binder otherwise). */
    public static void mapServiceUnbindable() {
        Application app = RuntimeEnvironment.getApplication();
        // An unbindable component makes bindService fail instead of connecting with a null binder.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AMapNavigationService.class));
    }

    /** A rider who agreed before: the consent is saved and the app's business part starts. */
    public static void agreed() {
        PreferencesManager.savePrivacyAgreed(true);
        mapServiceUnbindable();
        GlobalData.getInstance().initAfterPrivacy();
    }

    /**
     * A rider who agreed before, with the map's navigation service bound for real as consent binds
     * it (SDK startLocationService; the start does it once a process), the overlay it needs and the
     * phone's location allowed, GPS on. End with {@link #releaseMapService()}.
     */
    public static void agreedWithMapService() {
        Application app = RuntimeEnvironment.getApplication();
        // Must be set before binding, so Robolectric creates and binds the real service;
        // releaseMapService clears it again.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PreferencesManager.savePrivacyAgreed(true);
        GlobalData.getInstance().initAfterPrivacy();
        SQSdk.getSQPagesOperator().startLocationService(app);
        app.bindService(new Intent(app, AMapNavigationService.class), CONNECTION, Context.BIND_AUTO_CREATE);
        // Service connection callbacks run on the main looper, so idling it delivers
        // onServiceConnected into BOUND.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The phone's GPS reports where the rider is; the map's location engine takes it (as GCJ-02).
     * Returns the place the map now has.
     */
    public static LocationInfo fix(double latitude, double longitude) throws InterruptedException {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        LocationInfo before = AppEnvironment.getNavigator().getLocation();
        // 0 when the navigator has no location yet, so that the first timed fix counts as new.
        long time = before == null ? 0 : before.getTime();
        // Each round is 100 ms of looper time plus a 50 ms real sleep, so 200 rounds cap the real
        // wait at about 10 s; the sleep lets work off the main looper move on.
        for (int i = 0; i < 200; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix is
            // complete.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LocationInfo now = AppEnvironment.getNavigator().getLocation();
            // A changed time, not a changed place, marks the fix as taken, so the same coordinates
            // twice still return.
            if (now != null && now.getTime() != time) {
                return now;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the map took no fix");
    }

    /** The navigation lets the service go as the app's release does; the engine stand-in starts afresh. */
    public static void releaseMapService() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigation is released before the unbind, in the app's own order.
        AppEnvironment.getNavigator().releaseNavigation(app);
        app.unbindService(CONNECTION);
        BOUND[0] = null;
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the navigation singleton lets the next test build a fresh one.
        AMapNavi.destroy();
        System.clearProperty("robolectric.bindRealServices");
    }
}
