package com.cytefen.thinkride.ft.home.go;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20: ride now, opened the way the home presenter opens it, refuses to start without a location fix. */
@RunWith(RobolectricTestRunner.class)
public class GoSummaryActivityTest {

    @Test
    public void goWithoutALocationFixSaysSoAndTheRideDoesNotStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GoSummaryActivity.start(home, 153);
        Activity go = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());

        assertEquals(View.VISIBLE, go.findViewById(R.id.go_btn).getVisibility());
        go.findViewById(R.id.go_btn).performClick();

        assertEquals(app.getString(R.string.failed_to_locate), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Riding.INSTANCE.getRideState());
        assertEquals(View.VISIBLE, go.findViewById(R.id.go_btn).getVisibility());
        assertEquals(153, shadowOf(go).getResultCode());
    }
}
