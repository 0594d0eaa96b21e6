package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** A unit's record as the server sends it. */
public class UserDeviceInfoTest {

    @Test
    public void theLowerBarThresholdIsReadFromItsOwnField() {
        UserDeviceInfo info = new Gson().fromJson(
                "{\"bar_pressure_lower\":2.3,\"ini_file_name\":\"2.2.0_config.ini\"}", UserDeviceInfo.class);
        assertEquals("2.3", String.valueOf(info.getBarPressureLower()));
        assertEquals("2.2.0_config.ini", info.getIniFileName());
    }
}
