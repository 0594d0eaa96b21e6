/*
 * Tests the fence screen and the map screen it opens. Both talk to the in-process server through a
 * Retrofit built in setUp. The vehicle's alarm map on the server is seeded with an enabled fence,
 * read back after the map saves, and the map's result is then fed to the fence screen.
 * TBoxComponent is initialised with the host before the static config is installed, and tearDown
 * clears that config before stopping the host.
 */
package com.lorrilin.tbox.ft.tbox.fence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cytefen.thinkride.constants.PageActionImpl;
import com.lorrilin.map.gaode.ui.tbox.FenceSetMapActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;
import com.lorrilin.tbox.component.TBoxComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import okhttp3.Headers;
import retrofit2.Retrofit;
import unnamed.BleConnectionManager;
import unnamed.JsonConverterFactory;
import unnamed.RxCallAdapterFactory;
import unnamed.ServiceApiProvider;

/**
 * The fence screen shows the vehicle's fence from the cloud; the owner opens the map, sets a
 * radius of 8 km and saves, the cloud keeps it and the fence screen shows the new radius.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElectronicFenceSetActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        TBoxComponent.init(host, null, new PageActionImpl(), host);
        // One Retrofit serves both the normal and the GPS APIs, so every call from either screen
        // reaches the test server.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(host.getBaseUrl())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create()).build();
        BleConnectionManager.config = new ServiceApiProvider() {
            @Override
            public String getBaseUrl() {
                return host.getBaseUrl();
            }

            @Override
            public <Api> Api getApi(Class<Api> clazz) {
                return retrofit.create(clazz);
            }

            @Override
            public <Api> Api getGpsApi(Class<Api> clazz) {
                return retrofit.create(clazz);
            }

            @Override
            public Headers getHeaders() {
                // Requests carry no extra headers.
                return new Headers.Builder().build();
            }
        };
    }

    @After
    public void tearDown() {
        BleConnectionManager.config = null;
        host.stop();
    }

    @Test
    public void radiusSetOnTheMapIsKeptAndShown() throws Exception {
        // A live reference: the server's writes on save show up in this same map, which the
        // assertions read later.
        Map<String, String> alarm = host.server.tbox.vehicle(TBoxTestHost.UUID).alarm;
        // fence_alarm 1 is what the switch shows as selected below. A 5 km radius and the centre
        // coordinates are seeded too.
        alarm.put("fence_alarm", "1");
        alarm.put("fence_alarm_type", "1");
        alarm.put("fence_alarm_km", "5");
        alarm.put("latitude", "31.23");
        alarm.put("longitude", "121.47");
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // start queues the intent on a bare host activity, and the fence screen is built from that
        // intent.
        ElectronicFenceSetActivity.start(settings, TBoxTestHost.UUID);
        ElectronicFenceSetActivity fence = Robolectric.buildActivity(ElectronicFenceSetActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TBoxTestHost.waitFor(() -> fence.ringText.getText().toString().equals(app.getString(R.string.radius_num_km, 5)));
        assertTrue(fence.switchView.isSelected());

        // Opening the map passes the current radius as the ring extra and expects a result back.
        fence.ringLayout.performClick();
        ShadowActivity.IntentForResult next = shadowOf(fence).getNextStartedActivityForResult();
        assertEquals(FenceSetMapActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(5, next.intent.getIntExtra("ring", 0));
        FenceSetMapActivity map = Robolectric.buildActivity(FenceSetMapActivity.class, next.intent).setup().get();
        // The edit button opens a dialog. The test takes the newest dialog as that one, sets its
        // ring field to 8 and confirms before saving.
        map.findViewById(com.lorrilin.map.gaode.R.id.tv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(com.lorrilin.map.gaode.R.id.et_ring)).setText("8");
        edit.findViewById(com.lorrilin.map.gaode.R.id.btn_confirm).performClick();
        map.findViewById(com.lorrilin.map.gaode.R.id.btn_save).performClick();
        TBoxTestHost.waitFor(() -> shadowOf(map).getResultCode() == Activity.RESULT_OK);
        // The save sends the new radius and keeps the seeded latitude, so only the radius changes
        // on the server.
        assertEquals("8", alarm.get("fence_alarm_km"));
        assertEquals("31.23", alarm.get("latitude"));

        // The map's result is handed back by hand. The fence screen then shows 8 through
        // tbox_fence_set_radius, which is a different string from the radius_num_km used at load.
        shadowOf(fence).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals(app.getString(R.string.tbox_fence_set_radius, 8), fence.ringText.getText().toString());
    }
}
