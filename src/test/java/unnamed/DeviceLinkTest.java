/*
 * Drives the real connect path against a VehicleUnit attached through VehicleUnitGatt and waits on
 * each stage. First the data channel comes up, then the unit's TUC arrives and the unit is saved.
 * Finally a long text is sent and read back from what the unit received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.tbox.TBoxTestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;

/**
 * Once the BLE link to the vehicle unit is up, the unit is saved and asked its TUC, the app's
 * messages reach the unit whole (cut into frames) and the unit's replies are routed by their "func".
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {

    private static final String MAC = "AA:BB:CC:00:00:12";

    @After
    public void tearDown() {
        // Clears the units saved during the test, since connecting saves the unit.
        HomeTestHost.dropUnits();
    }

    @Test
    public void messagesReachTheUnitWholeAndItsTucReplyMarksTheLinkActivated() throws Exception {
        VehicleUnitGatt.bluetoothOn();
        VehicleUnit unit = new VehicleUnit(MAC, "SQ86001234567890");
        BluetoothDevice device = VehicleUnitGatt.attach(unit);

        // the user picks the unit in the scan list (a manual connect)
        ConnectHelper.getInstance().connectDevice(device, 0, true, false, false, 0);
        // Connecting is asynchronous, so this polls until the data channel for this MAC reports
        // connected.
        TBoxTestHost.waitFor(() -> ConnectHelper.getInstance().isDataConnected(MAC));

        // the unit, new to the app, is saved; its TUC (and pairing info) is asked and the reply marks the link activated
        BleConnectWrapper link = ConnectHelper.getInstance().getDataWrapper(MAC);
        TBoxTestHost.waitFor(() -> "SQ86001234567890".equals(link.tuc) && ConnectHelper.getInstance().findByMac(MAC) != null);
        assertTrue(link.isActivated());

        // a long text (several frames, multi-byte characters cut across them) arrives as sent
        String text = "来电: 张三 138 0000 0000 " + "x".repeat(150);
        // In UTF-8 the text is 179 bytes: 12 come from its four three-byte characters and 167 are
        // single bytes.
        ConnectHelper.getInstance().sendMessageTo(MAC, DeviceMessageBuilder.sendTextMessage(text));
        // The unit first receives the two queries sent on linking, so the text is the third
        // message, at index 2.
        TBoxTestHost.waitFor(() -> unit.received.size() == 3);
        JSONObject got = unit.received.get(2);
        assertEquals("send_text", got.getString("act"));
        // The content must equal the sent string exactly, so every frame arrived and no character
        // was split.
        assertEquals(text, got.getString("content"));
    }
}
