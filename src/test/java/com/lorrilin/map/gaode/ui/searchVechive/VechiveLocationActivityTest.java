/*
 * Starts VechiveLocationActivity through the app navigator with a fixed SecurityLocation and
 * checks the address label it builds. It then follows the navigate button to the route screen and
 * reads the intent that screen was given: the find-car flag and an end point at the vehicle's
 * latitude.
 */
package com.lorrilin.map.gaode.ui.searchVechive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.lorrilin.data.oem.security.bean.SecurityLocation;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrilin.map.common.info.AddressInput;
import unnamed.AppEnvironment;

/** The vehicle's last position is shown with its address, and "navigate" plans the route to it. */
@RunWith(RobolectricTestRunner.class)
public class VechiveLocationActivityTest {

    @Test
    public void showsTheVehicleAndRoutesToIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Latitude 30.27 and longitude 120.16 come first, then country, province, city and street;
        // the remaining arguments are passed as they stand.
        SecurityLocation location = new SecurityLocation(30.27, 120.16, "China", "Zhejiang", "Hangzhou",
                "Wensan Road 90", System.currentTimeMillis(), 0, 80, "");
        AppEnvironment.getNavigator().toVechiveLocationPage(app, "SN001", location, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VechiveLocationActivity.class.getName(), intent.getComponent().getClassName());

        VechiveLocationActivity activity = Robolectric.buildActivity(VechiveLocationActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.tv_vehicle_address);
        // The label joins the country and the street with nothing between them; province and city
        // are not part of it.
        assertEquals("ChinaWensan Road 90", address.getText().toString());

        activity.findViewById(R.id.tv_vehicle_navi).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAmapRouteActivity.class.getName(), route.getComponent().getClassName());
        // Only the intent is checked; the route screen itself is not built here.
        assertTrue(route.getBooleanExtra(MyAmapRouteActivity.EXTRA_FIND_CAR, false));
        AddressInput end = route.getParcelableExtra(MyAmapRouteActivity.EXTRA_END);
        // The end carries the vehicle's exact latitude, so the tolerance can be as tight as 1e-9.
        assertEquals(30.27, end.getNaviLatLng().getLatitude(), 1e-9);
    }
}
