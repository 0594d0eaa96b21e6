/*
 * Drives the address input screen end to end under Robolectric. A rider position and one nearby
 * place are set up, the input screen is started the way the app starts it, and the end row's map
 * button opens the map picker. A long press at the map's centre is reverse geocoded to the nearby
 * place's address. The picker's result is handed back through onActivityResult, and the end row is
 * checked for that address and for the pressed point's latitude. tearDown closes the screen and
 * clears the shared place list and map-service state, so later tests start empty.
 */
package com.lorrilin.map.gaode.ui.amap.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.services.help.StandInPlaces;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.gaode.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import unnamed.AppEnvironment;
import unnamed.LocationInfo;
import unnamed.PrivacyConsent;

/** A point picked on the map (a long press, reverse geocoded) fills the route's row it was picked for. */
@RunWith(RobolectricTestRunner.class)
public class AddressInputActivityTest {

    /**
     * Kept in a field so tearDown can close the screen even when an assertion fails midway; it
     * stays null if the test fails before the screen is built.
     */
    private ActivityController<AddressInputActivity> input;

    @After
    public void tearDown() {
        if (input != null) {
            input.pause().stop().destroy();
        }
        StandInPlaces.clear();
        PrivacyConsent.releaseMapService();
    }

    @Test
    public void aPointPickedOnTheMapFillsTheRow() throws Exception {
        PrivacyConsent.agreedWithMapService();
        LocationInfo here = PrivacyConsent.fix(30.25, 120.15);
        // The inn sits 0.0002° north and 0.0001° east of the set position, roughly 22 m and 10 m,
        // so it is the nearest place to the pressed point.
        StandInPlaces.add("Lakeside Inn", "8 Lake Road", "Hangzhou", here.getLatitude() + 0.0002, here.getLongitude() + 0.0001, "B0001");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppEnvironment.getInstance().toAddressInput(home, 2, new ArrayList<>());
        // The intent the home activity asked to start is replayed here, so the screen gets the
        // same extras toAddressInput put in it.
        input = Robolectric.buildActivity(AddressInputActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView rows = input.get().rvAddressInput;
        // Without a measure and layout pass the RecyclerView has bound no rows, and
        // findViewHolderForAdapterPosition would return null; position 1 is the end row and
        // position 0 the start.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_to_map_input).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(input.get()).getNextStartedActivityForResult();
        ActivityController<MapInputActivity> mapScreen = Robolectric.buildActivity(MapInputActivity.class, pick.intent).setup();
        MapInputActivity map = mapScreen.get();
        MapView mapView = map.findViewById(R.id.amap_route_mapView);
        // the rider presses where the map is centred: the rider's place, a few metres from the inn
        mapView.performLongClick(mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        TextView picked = map.findViewById(R.id.tv_single_address_name);
        // Reverse geocoding answers off the main thread, so waitFor keeps idling the looper until
        // the address shows.
        HomeTestHost.waitFor(() -> "8 Lake Road".equals(picked.getText().toString()));
        map.findViewById(R.id.tv_single_navigation).performClick();

        // The picker is closed before its result is delivered, as when the rider leaves it; its
        // result code and intent are read from its shadow afterwards.
        mapScreen.pause().stop().destroy();
        input.get().onActivityResult(pick.requestCode, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AddressInput end = input.get().addressInputAdapter.getData().get(1);
        assertEquals("8 Lake Road", end.getKeyword());
        // The row keeps the pressed point, whose latitude is the set position's, not the inn's
        // latitude 0.0002° further north; the 1e-6 tolerance is far tighter than that gap.
        assertEquals(here.getLatitude(), end.getNaviLatLng().getLatitude(), 1e-6);
    }
}
