/*
 * Gets per-MAC tire records from CarInfoCache and checks the tip text for each mix of front and
 * rear readings. It also checks TirePressureData's unit conversion, and how clearing the pressure
 * cache differs from resetting the recorder. setUp gives StringResUtil the application context so
 * tips resolve to strings, and empties the shared cache so each test starts with no records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A directly connected vehicle's tire record as the home tire module and the tire monitor read
 * it: the tip the rider sees, the pressure in the chosen unit, and what a reconnect resets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TireRecordTest {

    private static final String MAC = "AA:BB:CC:00:11:22";

    @Before
    public void setUp() {
        StringResUtil.appContext = RuntimeEnvironment.getApplication();
        CarInfoCache.CACHE.clear();
    }

    @Test
    public void tipPutsAnAlarmBeforeAMissingWheelAndShowsNormalOnlyWhenAsked() {
        DeviceRecord record = CarInfoCache.get(MAC).getTireRecord();
        // true also asks for the normal tip; with no reading at all, the whole tire is reported
        // missing.
        assertEquals("Tire no data", record.getTipText(true));

        record.setFrontData(new TirePressureData(2.5f, 30, 0));
        assertEquals("Tire back no data", record.getTipText(true));

        // A rear reading of 1.2 with last argument 1 gives the abnormal tip, even with false.
        record.setRearData(new TirePressureData(1.2f, 31, 1));
        assertEquals("Tire pressure abnormal", record.getTipText(false));

        record.setRearData(new TirePressureData(2.4f, 31, 0));
        assertEquals("Tire pressure normal", CarInfoCache.get(MAC).getTireInfo().getTip(true));
        assertEquals("", record.getTipText(false));
    }

    @Test
    public void pressureIsShownInTheChosenUnitToOneDecimal() {
        TirePressureData data = new TirePressureData(2.46f, 30, 0);
        // 2.46 bar rounds to 2.5; at about 14.5 psi per bar it is about 35.7 psi; kpa is bar times
        // 100, so 246.0; a null unit falls back to bar.
        assertEquals(2.5f, data.getPressure("bar"), 0f);
        assertEquals(35.7f, data.getPressure("psi"), 0f);
        assertEquals(246.0f, data.getPressure("kpa"), 0f);
        assertEquals(2.5f, data.getPressure(null), 0f);
    }

    @Test
    public void reconnectDropsReadingsAndAsksForTheStateAgain() {
        DeviceRecord record = CarInfoCache.get(MAC).getTireRecord();
        record.setStateReceived(true);
        record.setFrontData(new TirePressureData(2.5f, 30, 0));
        record.setRearData(new TirePressureData(2.4f, 31, 0));
        DeviceRecord other = CarInfoCache.get("11:22:33:44:55:66").getTireRecord();
        other.setFrontData(new TirePressureData(2.2f, 28, 0));

        // Clearing drops only this MAC's readings and keeps the state flag; the other device keeps
        // its data.
        TirePressureCache.clear(MAC);
        assertFalse(record.hasFrontData());
        assertNull(record.getRearData());
        assertTrue(record.isStateReceived());
        assertTrue(other.hasFrontData());

        // Reset goes further and clears the state flag, so the state has to be received again.
        TirePressureRecorder.reset(MAC);
        assertFalse(record.isStateReceived());
    }
}
