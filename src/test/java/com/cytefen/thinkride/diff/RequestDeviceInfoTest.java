/*
 * Starts a local BackendServer and points the app at it through the ReleaseServerHost property. It
 * registers one product for a code and model pair, then fetches device info for that pair. The
 * callback can run after fetchDeviceInfo returns, so the test stores the event in an
 * AtomicReference and polls with TBoxTestHost.waitFor. It then checks the event's fields and the
 * capability table DeviceFunctionManager now holds under the model's key.
 */
package com.cytefen.thinkride.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;
import unnamed.DeviceInfoReadyEvent;
import unnamed.ReleaseServerHost;

/**
 * When a unit reports its model, the app asks the server what that model is and which
 * functions it has, and keeps its capability table for the model.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDeviceInfoTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; getBaseUrl then carries the chosen one into the
        // property.
        server = new BackendServer().start(0);
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so nothing reads an address whose
        // server is gone.
        System.clearProperty(ReleaseServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void theServersProductInfoReachesTheCallerAndFillsTheModelsCapabilities() throws Exception {
        JsonObject product = new JsonObject();
        product.addProperty("name", "闪电 M9");
        product.addProperty("name_en", "Bolt M9");
        product.addProperty("cover", "m9.png");
        // The function field is a JSON object written as a string inside the product; the
        // assertions below expect wifi to read as true, isSelfTBox to hold, and the tp_config_type
        // of 2 to reach the event.
        product.addProperty("function", "{\"wifi\":1,\"t_box_source_type\":3,\"tp_config_type\":2}");
        server.products.add("SQ-M9", "M9", product);
        // Built from the same three values the fetch receives, and checked absent first so the
        // later get proves the fetch filled it.
        String key = DeviceFunction.getDeviceFunctionKey("", "SQ-M9", "M9");
        assertFalse(DeviceFunctionManager.hasFunction(key));

        AtomicReference<DeviceInfoReadyEvent> info = new AtomicReference<>();
        RequestDeviceInfo.fetchDeviceInfo("AA:BB:CC:00:00:10", "", "SQ-M9", "M9", 0, event -> {
            info.set(event);
            return true;
        }, "app");
        // Polls until the callback has stored the event; the getters below would throw on null
        // otherwise.
        TBoxTestHost.waitFor(() -> info.get() != null);

        assertEquals("AA:BB:CC:00:00:10", info.get().getMac());
        assertEquals("m9.png", info.get().getCover());
        assertEquals(2, info.get().getTpConfigType());
        DeviceFunction function = DeviceFunctionManager.get(key);
        assertTrue(function.getWifi());
        assertTrue(function.isSelfTBox());
    }
}
