/*
 * Feeds VehicleStatus2 version strings and a car-data JSON report, then checks the parsed fields,
 * the paired flag and the posted CarInfoEvent. A listener on the default EventBus captures the
 * event. It is unregistered in finally, so later tests using the same bus are not affected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The version string a vehicle unit reports ("KEY=VALUE" pairs joined by "_") as the BLE link's
 * device state takes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VehicleStatus2Test {

    @Test
    public void versionStringFillsTheDeviceStateAndAUnitCodeMeansPaired() {
        VehicleStatus2 status = new VehicleStatus2();
        // Each '_'-separated pair is split at '='; UC, VE, MO, TUC and CV fill key, version,
        // model, unit code and config version, and the whole string is kept as given.
        status.setVersionString("UC=SQ01_VE=2.1.0_MO=M7_TUC=86001234_CV=3");

        assertEquals("SQ01", status.getVehicleKey());
        assertEquals("2.1.0", status.getVehicleVersion());
        assertEquals("M7", status.getModel());
        assertEquals("86001234", status.getTucCode());
        assertEquals("3", status.getConfigVersion());
        assertEquals("UC=SQ01_VE=2.1.0_MO=M7_TUC=86001234_CV=3", status.getVersionString());
        assertTrue(status.isPaired());
    }

    @Test
    public void malformedPairsAreDroppedAndAbsentKeysClearEarlierValues() {
        VehicleStatus2 status = new VehicleStatus2();
        status.setVersionString("UC=SQ01_PL=old");
        // The second call replaces every field. PL=A=B has two '=' and VE= has no value, so both
        // are dropped, and XV is not a known key. UC and PL from the first call are cleared
        // because they are absent.
        status.setVersionString("PL=A=B_VE=_XV=9");

        assertNull(status.getVehicleKey());
        assertNull(status.getPlatform());
        assertNull(status.getVehicleVersion());
        // a pairing seen once is kept
        assertTrue(status.isPaired());
    }

    @Test
    public void withoutUnitCodeOnlyVersionAndModelTogetherMeanPaired() {
        VehicleStatus2 versionOnly = new VehicleStatus2();
        versionOnly.setVersionString("VE=1.0");
        assertFalse(versionOnly.isPaired());

        VehicleStatus2 versionAndModel = new VehicleStatus2();
        versionAndModel.setVersionString("VE=1.0_MO=M7");
        assertTrue(versionAndModel.isPaired());

        VehicleStatus2 empty = new VehicleStatus2();
        // An empty string stores null as the version string and leaves the status unpaired.
        empty.setVersionString("");
        assertNull(empty.getVersionString());
        assertFalse(empty.isPaired());
    }

    public static class CarInfoListener {
        CarInfoEvent event;

        @Subscribe
        public void onCarInfo(CarInfoEvent event) {
            this.event = event;
        }
    }

    @Test
    public void carDataReportUpdatesTheDeviceCacheAndIsPostedWithMissingKeysAsZero() throws Exception {
        CarInfoListener listener = new CarInfoListener();
        EventBus.getDefault().register(listener);
        try {
            VehicleStatus2 status = new VehicleStatus2();
            // Keys missing from the report, here the range, become 0 in both the cache and the
            // event.
            status.updateTireData("AA:BB:CC:00:00:07",
                    new JSONObject().put("tire_pressure", 230).put("remaining_oil", 64));

            CarInfo2 car = CarInfoCache.get("AA:BB:CC:00:00:07");
            assertEquals(64, car.getFuel());
            assertEquals(230, car.getTirePressure());
            assertEquals(0, car.getRange());
            assertNotNull(listener.event);
            assertEquals("AA:BB:CC:00:00:07", listener.event.getMac());
            assertEquals(64, listener.event.getFuel());
            assertEquals(0, listener.event.getRange());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
