package com.lorrilin.map.gaode.ui.amap.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.function.HomeFragment;
import com.cytefen.thinkride.sdk.SQSdk;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.data.greendao.SpecialAddressDao;
import com.lorrilin.map.common.info.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.AddressSelectEvent;
import unnamed.GlobalData;
import unnamed.LocationInfo;
import unnamed.PrivacyConsent;
import unnamed.SpecialAddress;

/** J35: the places picked on the input screen reach the route screen, which plans the route between them. */
@RunWith(RobolectricTestRunner.class)
public class MyAmapRouteActivityTest {

    @Test
    public void pickedPlacesArePlannedAsARoute() {
        // The map layer starts once the rider has agreed to the privacy terms.
        PrivacyConsent.mapServiceUnbindable();
        SQSdk.agreeToPrivacy();
        AddressInput start = new AddressInput(1, "Gate A", "1 North Road", new LatLng(30.00, 120.00));
        AddressInput end = new AddressInput(2, "Gate B", "9 South Road", new LatLng(30.02, 120.00));
        // As the address input screen hands on the route: a sticky event, then the route screen.
        EventBus.getDefault().postSticky(new AddressSelectEvent(start, end, new ArrayList<>()));
        Application app = RuntimeEnvironment.getApplication();
        MyAmapRouteActivity.startWithDevice(app, null);
        Intent intent = shadowOf(app).getNextStartedActivity();

        MyAmapRouteActivity activity = Robolectric.buildActivity(MyAmapRouteActivity.class, intent).setup().get();
        assertEquals("Gate A", ((TextView) activity.findViewById(R.id.tv_route_start)).getText().toString());
        assertEquals("Gate B", ((TextView) activity.findViewById(R.id.tv_route_end)).getText().toString());
        assertEquals("2.2" + activity.getString(R.string.km),
                ((TextView) activity.findViewById(R.id.tv_route_info)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_start_navi).isEnabled());
    }

    /**
     * J35: the home's quick panel opens the route home and the route to work from where the rider
     * stands (the map's navigation service, bound for real, has the fix); with home saved where
     * the rider stands, the code says that start and end can't be the same.
     */
    @Test
    public void theQuickPanelPlansTheRoutesHomeAndToWork() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Lin");
        SpecialAddressDao places = GlobalData.getDaoSession().getSpecialAddressDao();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PrivacyConsent.agreedWithMapService();
            LocationInfo here = PrivacyConsent.fix(30.00, 120.00);
            places.deleteAll();
            SpecialAddress home = place(1, "Home", here.getLatitude() + 0.02, here.getLongitude());
            places.insert(home);
            places.insert(place(2, "Works", here.getLatitude(), here.getLongitude() + 0.03));
            SQFrameActivity frame = HomeTestHost.launch(new Intent(app, SQFrameActivity.class));
            HomeFragment panel = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");

            panel.quickBar.onShortcutClick(0);
            ActivityController<MyAmapRouteActivity> route = Robolectric.buildActivity(MyAmapRouteActivity.class, HomeTestHost.nextStarted()).setup();
            assertEquals("Home", ((TextView) route.get().findViewById(R.id.tv_route_end)).getText().toString());
            assertEquals("2.2" + app.getString(R.string.km), ((TextView) route.get().findViewById(R.id.tv_route_info)).getText().toString());
            route.pause().stop().destroy();

            panel.quickBar.onShortcutClick(1);
            route = Robolectric.buildActivity(MyAmapRouteActivity.class, HomeTestHost.nextStarted()).setup();
            assertEquals("Works", ((TextView) route.get().findViewById(R.id.tv_route_end)).getText().toString());
            assertEquals("2.9" + app.getString(R.string.km), ((TextView) route.get().findViewById(R.id.tv_route_info)).getText().toString());
            route.pause().stop().destroy();

            home.setLatitude(here.getLatitude() + 0.0003);
            places.update(home);
            panel.quickBar.onShortcutClick(0);
            assertEquals(app.getString(R.string.start_can_not_equals_end), ShadowToast.getTextOfLatestToast());
            assertNull(HomeTestHost.nextStarted());
        } finally {
            places.deleteAll();
            PrivacyConsent.releaseMapService();
            host.stop();
        }
    }

    private static SpecialAddress place(int type, String name, double latitude, double longitude) {
        SpecialAddress place = new SpecialAddress();
        place.setType(type);
        place.setName(name);
        place.setAddress(name + " Road");
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        return place;
    }
}
