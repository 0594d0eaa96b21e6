/*
 * Opens GoSummaryActivity as the home presenter does, through start with request code 153, and
 * drives its go, pause and stop controls. The first test has no location fix and expects a toast,
 * ride state 0 and the request code as the result. The second test binds a real
 * AMapNavigationService, starts location after privacy consent and feeds it fixes, then follows
 * the ride through distance, altitude and a stop without saving. Riding.INSTANCE holds the ride
 * state for the whole process, so both tests read it directly.
 */
package com.cytefen.thinkride.ft.home.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.go.ride.Riding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.lorrilin.map.gaode.navigation.AMapNavigationService;

import java.time.Duration;

import com.cytefen.thinkride.sdk.SQSdk;

import unnamed.AppEnvironment;
import unnamed.GlobalData;
import unnamed.RideRecordManager;

/** Ride now, opened the way the home presenter opens it, refuses to start without a location fix. */
@RunWith(RobolectricTestRunner.class)
public class GoSummaryActivityTest {

    /**
     * Set only by the ride test; it stays null in the no-fix test, so tearDown has nothing to
     * release.
     */
    private ServiceController<AMapNavigationService> navigation;

    /** The map's navigation lets the service go, so later tests don't find this one's service and fixes. */
    @After
    public void tearDown() {
        if (navigation != null) {
            // The navigator releases its binding first, then the service is destroyed, then
            // AMapNavi's own instance.
            AppEnvironment.getNavigator().releaseNavigation(RuntimeEnvironment.getApplication());
            navigation.destroy();
            AMapNavi.destroy();
        }
    }

    @Test
    public void goWithoutALocationFixSaysSoAndTheRideDoesNotStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions granted and GPS enabled, so the only thing missing is a fix and no
        // permission or provider prompt intervenes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // 153 is the request code; the tests expect it back later as the result code.
        GoSummaryActivity.start(home, 153);
        Activity go = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());

        assertEquals(View.VISIBLE, go.findViewById(R.id.go_btn).getVisibility());
        go.findViewById(R.id.go_btn).performClick();

        assertEquals(app.getString(R.string.failed_to_locate), ShadowToast.getTextOfLatestToast());
        // State 0 means no ride is running.
        assertEquals(0, Riding.INSTANCE.getRideState());
        assertEquals(View.VISIBLE, go.findViewById(R.id.go_btn).getVisibility());
        // The result code equals the request code passed to start.
        assertEquals(153, shadowOf(go).getResultCode());
    }

    @Test
    public void aRideStartsOnAFixCountsTheDistanceRiddenAndEndsFromTheStopRing() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the map's navigation service, bound when consent starts the location service (SDK startLocationService)
        navigation = Robolectric.buildService(AMapNavigationService.class).create();
        AMapNavigationService service = navigation.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AMapNavigationService.class), service.onBind(new Intent()));
        // Consent is saved and the post-privacy init run before location starts.
        PreferencesManager.savePrivacyAgreed(true);
        GlobalData.getInstance().initAfterPrivacy();
        SQSdk.getSQPagesOperator().startLocationService(app);
        // Running posted tasks lets the bind and the location start finish.
        idle(0);
        // the AMap location engine reports a fix
        service.onLocationChanged(fix(30.5000));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GoSummaryActivity.start(home, 153);
        Activity go = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        go.findViewById(R.id.go_btn).performClick();
        // State 1: a ride is running.
        assertEquals(1, Riding.INSTANCE.getRideState());
        assertEquals(View.GONE, go.findViewById(R.id.go_btn).getVisibility());
        assertEquals(View.VISIBLE, go.findViewById(R.id.pause_btn).getVisibility());
        // The clock text at the start, compared later to show it has advanced.
        String startClock = ((TextView) go.findViewById(R.id.in_riding_chronometer)).getText().toString();

        // riding north, about 33 m between fixes; a ride takes at most one fix a second (wall clock)
        service.onLocationChanged(fix(30.5003));
        idle(1500);
        Thread.sleep(1100);
        service.onLocationChanged(fix(30.5006));
        idle(1500);
        Thread.sleep(1100);
        service.onLocationChanged(fix(30.5009));
        idle(1000);
        // 0.07 km matches two of those steps, about 67 m.
        assertEquals("0.07", ((TextView) go.findViewById(R.id.sub_duration_tv)).getText().toString());
        assertNotEquals(startClock, ((TextView) go.findViewById(R.id.in_riding_chronometer)).getText().toString());
        // each fix's altitude goes into the ride record's running mean
        assertTrue(RideRecordManager.getInstance().getRecordAvgAltitude(Riding.INSTANCE.getRecordId()) > 0);

        go.findViewById(R.id.pause_btn).performClick();
        assertEquals(View.VISIBLE, go.findViewById(R.id.stop_btn).getVisibility());
        View stop = go.findViewById(R.id.stop_btn);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, a press that is never released; the 500 ms idle lets the held
        // press act.
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(500);
        // under 100 m: the ride is not kept; the rider ends it
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.riding_no_storage_tip),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Cancel ends the ride without keeping it.
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle(0);

        assertEquals(0, Riding.INSTANCE.getRideState());
        assertTrue(go.isFinishing());
        assertEquals(153, shadowOf(go).getResultCode());
        // The result intent tells the caller that the chronometer was stopped.
        assertTrue(shadowOf(go).getResultIntent().getBooleanExtra("chronometer_stop_key", false));
    }

    /**
     * A GPS fix at the given latitude with fixed longitude, 5 m accuracy and speed 12; altitude
     * rises 1 m for each 0.0001° north of 30.5.
     */
    private static AMapLocation fix(double latitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(114.3);
        location.setAccuracy(5);
        location.setAltitude(20 + (latitude - 30.5) * 10000);
        location.setSpeed(12);
        return location;
    }

    private static void idle(long ms) {
        // Advances only the main looper's clock; wall-clock checks need Thread.sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
