/*
 * Covers two paths out of RouteSearchActivity. In the first, the home map's location entry starts
 * both the route page and the route search. The route page is built and kept open while the
 * search's destination row leads to the address input, where typing filters the places registered
 * in StandInPlaces and picking one updates the open route page. In the second, the settings entry
 * opens NaviSettingActivity, and choosing night is stored and shown. clickOnRouteSearch builds,
 * clicks and closes the search screen in one step, and tearDown clears places and, when a home
 * host was made, the map service.
 */
package com.lorrilin.map.gaode.ui.amap.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.StandInPlaces;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.bean.amap.setting.NaviSettingActivity;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.lorrilin.map.gaode.ui.amap.input.AddressInputActivity;
import com.lorrilin.map.gaode.ui.amap.route.MyAmapRouteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.PrivacyConsent;

/** Reached from the route search screen: a place found by input tips, which opens its route, and the navigation settings. */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchActivityTest {

    /**
     * Set only by the first test, so tearDown releases the map service and stops the host only
     * when one was made.
     */
    private HomeTestHost host;
    /**
     * Stays open through the test so the place picked later can be seen to reach it; it is closed
     * in tearDown.
     */
    private ActivityController<MyAmapRouteActivity> routePage;

    @After
    public void tearDown() {
        StandInPlaces.clear();
        if (routePage != null) {
            routePage.pause().stop().destroy();
        }
        if (host != null) {
            PrivacyConsent.releaseMapService();
            host.stop();
        }
    }

    /** Opens the route search screen, clicks a view on it and returns the screen it starts. */
    private static Intent clickOnRouteSearch(Intent intent, int viewId) {
        ActivityController<RouteSearchActivity> controller = Robolectric.buildActivity(RouteSearchActivity.class, intent).setup();
        controller.get().findViewById(viewId).performClick();
        // Read from the shadow that recorded the start, before the screen is destroyed.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // Closed again, so it leaves the app-wide event bus.
        controller.pause().stop().destroy();
        return next;
    }

    /**
     * The home map's destination entry opens the route page with the route search over it,
     * whose destination row opens the address input; typing a name lists the matching place, and
     * picking it plans the route to it from where the rider stands.
     */
    @Test
    public void aTypedDestinationOpensItsRoute() throws Exception {
        // Two places are registered, and only West Lake's name contains the typed text "West", so
        // exactly one result is expected.
        StandInPlaces.add("West Lake", "1 Lake Road", "Hangzhou", 30.25, 120.15, "B001");
        StandInPlaces.add("Train Station", "2 Station Road", "Hangzhou", 30.29, 120.21, "B002");
        host = new HomeTestHost("Rider Lin");
        PrivacyConsent.agreedWithMapService();
        PrivacyConsent.fix(30.00, 120.00);
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        // One click starts two screens; both intents are read from the frame's shadow below.
        frame.findViewById(R.id.fl_location_map).performClick();
        // the last one started comes first
        Intent search = shadowOf(frame).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), search.getComponent().getClassName());
        Intent route = shadowOf(frame).getNextStartedActivity();
        assertEquals(MyAmapRouteActivity.class.getName(), route.getComponent().getClassName());
        // The route page is built before the search screen is clicked and stays alive, so the pick
        // at the end must update this running page.
        routePage = Robolectric.buildActivity(MyAmapRouteActivity.class, route).setup();
        Intent input = clickOnRouteSearch(search, R.id.tv_des);
        assertEquals(AddressInputActivity.class.getName(), input.getComponent().getClassName());

        AddressInputActivity activity = Robolectric.buildActivity(AddressInputActivity.class, input).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_address_input);
        rows.measure(0, 0);
        // A layout pass is needed before row holders exist; position 1 is the destination row.
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder endRow = rows.findViewHolderForAdapterPosition(1);
        EditText endText = endRow.itemView.findViewById(R.id.et_address_input);
        endText.setText("West");
        // Idling lets the text change reach the input tips search and fill its result list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        // Only one row, because the Train Station tip does not match.
        assertEquals(1, results.getAdapter().getItemCount());
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        View place = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("West Lake", ((TextView) place.findViewById(R.id.tv_name)).getText().toString());
        place.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The route page built earlier now shows West Lake as its end, with Start navigation
        // enabled.
        assertEquals("West Lake", ((TextView) routePage.get().findViewById(R.id.tv_route_end)).getText().toString());
        assertTrue(routePage.get().findViewById(R.id.tv_start_navi).isEnabled());
    }

    /** The settings entry opens the navigation settings; picking night stores it and marks the tab. */
    @Test
    public void naviSettingsStoreTheNightMode() {
        // The settings entry needs no intent extras, so the search screen is built with a null
        // intent here.
        Intent settings = clickOnRouteSearch(null, R.id.rl_navi_setting);
        assertEquals(NaviSettingActivity.class.getName(), settings.getComponent().getClassName());

        NaviSettingActivity activity = Robolectric.buildActivity(NaviSettingActivity.class, settings).setup().get();
        TextView night = activity.findViewById(R.id.tv_night);
        night.performClick();
        // Night is stored as 2 in the preferences.
        assertEquals(2, PreferencesManager.getDayAndNightMode());
        assertEquals(activity.selectedColor, night.getCurrentTextColor());
        assertNotNull(activity.findViewById(R.id.tv_day));
        // The day tab is repainted with the unselected colour, so only one tab stays marked.
        assertEquals(activity.unselectedColor, ((TextView) activity.findViewById(R.id.tv_day)).getCurrentTextColor());
    }
}
