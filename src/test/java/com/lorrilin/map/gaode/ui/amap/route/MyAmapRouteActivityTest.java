package com.lorrilin.map.gaode.ui.amap.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.sdk.SQSdk;
import com.lorrilin.map.common.info.AddressInput;
import com.lorrilin.map.common.info.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.AddressSelectEvent;
import unnamed.PrivacyConsent;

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
}
