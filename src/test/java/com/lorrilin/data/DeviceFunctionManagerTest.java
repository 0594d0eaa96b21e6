/*
 * Checks that a DeviceFunction parsed from server JSON and cached under its product key is
 * returned by DeviceFunctionManager.get for that key. Unknown or null keys must get a default with
 * an empty product code and no capabilities. A second test checks how getDeviceFunctionKey builds
 * the key.
 */
package com.lorrilin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class DeviceFunctionManagerTest {

    @Test
    public void aModelsCapabilitiesFromTheServerAreFoundByItsKeyAndOtherModelsGetTheDefault() {
        // The product's "function" JSON as the server sends it, read the way RequestDeviceInfo does.
        DeviceFunction function = new Gson().fromJson("{\"wifi\":1,\"t_box_source_type\":3}", DeviceFunction.class);
        // An empty model number makes the key the two names joined by an underscore, SQ-M7_M7,
        // which is the key the lookup below uses.
        function.setProductCode(DeviceFunction.getDeviceFunctionKey("", "SQ-M7", "M7"));
        DeviceFunctionManager.cacheFunction(function);

        DeviceFunction found = DeviceFunctionManager.get("SQ-M7_M7");
        assertTrue(found.getWifi());
        assertTrue(found.isSelfTBox());
        assertTrue(found.isIntelligentControl());

        DeviceFunction other = DeviceFunctionManager.get("X9");
        assertFalse(DeviceFunctionManager.hasFunction("X9"));
        assertEquals("", other.getProductCode());
        assertFalse("an unknown device has no Wi-Fi although the default's flag is set", other.getWifi());
        assertFalse(other.isSelfTBox());
        // A null key gets the same default instead of failing.
        assertEquals("", DeviceFunctionManager.get(null).getProductCode());
    }

    @Test
    public void aModelNumberIsTheKeyWhenGivenElseTheTwoNamesAre() {
        assertEquals("M7", DeviceFunction.getDeviceFunctionKey("M7", "SQ-M7", "scan"));
        // A null model number falls back like an empty one, giving SQ-M7 and scan joined as
        // SQ-M7_scan.
        assertEquals("SQ-M7_scan", DeviceFunction.getDeviceFunctionKey(null, "SQ-M7", "scan"));
    }
}
