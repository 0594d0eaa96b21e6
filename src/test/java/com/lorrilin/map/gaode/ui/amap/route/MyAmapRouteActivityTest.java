package com.lorrilin.map.gaode.ui.amap.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.cytefen.thinkride.ft.home.function.HomeFragment;
import com.cytefen.thinkride.sdk.SQSdk;
import com.amap.api.navi.model.NaviInfo;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.map.gaode.ui.amap.navi.NaviNaviActivity;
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
import unnamed.SqDevice;

/** The places picked on the input screen reach the route screen, which plans the route between them. */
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
     * The home's quick panel opens the route home and the route to work from where the rider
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

    @Test
    public void aSearchedAddressPickedOnTheHomeIsTheRoutesEnd() throws Exception {
        HomeTestHost host = new HomeTestHost("Rider Lin");
        ActivityController<MyAmapRouteActivity> route = null;
        try {
            Application app = RuntimeEnvironment.getApplication();
            PrivacyConsent.agreedWithMapService();
            PrivacyConsent.fix(30.00, 120.00);
            SQFrameActivity frame = HomeTestHost.launch(new Intent(app, SQFrameActivity.class));
            // as the home presenter hands on the search's first match
            frame.getFrameFragment().startRouteNavigation("9 South Road", false, new LatLng(30.02, 120.00), "Hangzhou", "Gate B");
            route = Robolectric.buildActivity(MyAmapRouteActivity.class, HomeTestHost.nextStarted()).setup();
            assertEquals("Gate B", ((TextView) route.get().findViewById(R.id.tv_route_end)).getText().toString());
            assertTrue(route.get().findViewById(R.id.tv_start_navi).isEnabled());
        } finally {
            if (route != null) {
                route.pause().stop().destroy();
            }
            PrivacyConsent.releaseMapService();
            host.stop();
        }
    }

    /**
     * A linked unit whose functions (kept under its key) allow road navigation gets navigation
     * from the route page's Start navigation, and the page takes the engine's guidance.
     */
    @Test
    public void startNavigationOpensNavigationForAUnitWithRoadNavi() throws Exception {
        SqDevice unit = new SqDevice();
        unit.setMac("AA:BB:CC:00:00:35");
        unit.setUc("SQA15");
        unit.setModel("A15");
        DeviceFunction function = new Gson().fromJson("{\"bluetooth_full_screen_nav\":1}", DeviceFunction.class);
        function.setProductCode("SQA15");
        DeviceFunctionManager.cacheFunction(function);
        ActivityController<MyAmapRouteActivity> route = null;
        ActivityController<NaviNaviActivity> navi = null;
        try {
            PrivacyConsent.agreedWithMapService();
            PrivacyConsent.fix(30.00, 120.00);
            Application app = RuntimeEnvironment.getApplication();
            MyAmapRouteActivity.startWithAddress(app, unit, new LatLng(30.02, 120.00), "9 South Road", null, 0, 0, false, null);
            route = Robolectric.buildActivity(MyAmapRouteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            route.get().findViewById(R.id.tv_start_navi).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(route.get()).getNextStartedActivity();
            assertNotNull("navigation opened", opened);
            assertEquals(NaviNaviActivity.class.getName(), opened.getComponent().getClassName());
            navi = Robolectric.buildActivity(NaviNaviActivity.class, opened).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // the engine's guidance update: the traffic bar is drawn from its segments
            NaviInfo info = new NaviInfo();
            info.setPathRetainDistance(1200);
            navi.get().onNaviInfoUpdate(info);
        } finally {
            if (navi != null) {
                navi.pause().stop().destroy();
            }
            if (route != null) {
                route.pause().stop().destroy();
            }
            DeviceFunctionManager.functionCache.remove("SQA15");
            PrivacyConsent.releaseMapService();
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
