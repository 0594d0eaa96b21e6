/*
 * Builds MobileControlService by hand with a fake Wi-Fi-side binder, then feeds port states and
 * unit data through its mobileBinder the way the Wi-Fi process would. DeviceWrapper.INSTANCE is
 * the process-wide holder of the resulting connection, TUC, activation and version.
 * initComponents, setting wifiService and createMsgCenter run in that order before any notifyData.
 * Each test ends by reporting the device port down, and tearDown unregisters the bus subscriber
 * and clears the message center.
 */
package com.cytefen.thinkride.ft.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytefen.thinkride.ft.process.service.MobileControlService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.CommandPacketBuilder;
import unnamed.DeviceCommand;
import unnamed.DisconnectEvent;
import unnamed.JsonHandler;
import unnamed.MobileController;
import unnamed.OtaChannel;
import unnamed.RemoteCommandSender;
import unnamed.WifiControlInterface;

/**
 * The Wi-Fi process tells the app's process that the unit's device port is up; the app asks
 * the unit for its activation and version over that port, and forgets the unit when it is lost.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWrapperTest {

    /** The Wi-Fi process's side of the binder, as the app's process sees it. */
    static class WifiProcess extends WifiControlInterface.Stub {
        /**
         * Copy-on-write, so the test can read while sends are appended. Only data sent to
         * PORT_DEVICE is kept.
         */
        final List<byte[]> toUnit = new CopyOnWriteArrayList<>();
        /**
         * Before each notifyData the test updates this set, so isPortConnected agrees with the
         * state just reported.
         */
        final Set<Integer> ports = new CopyOnWriteArraySet<>();

        @Override
        public String getServiceInfo() {
            return "wifi";
        }

        @Override
        public void sendMessage(int channel, String json) {
        }

        @Override
        public void sendData(int port, byte[] data) {
            if (port == OtaChannel.PORT_DEVICE) {
                toUnit.add(data);
            }
        }

        @Override
        public boolean isPortConnected(int port) {
            return ports.contains(port);
        }

        boolean sent(byte[] message) {
            // Compares contents with Arrays.equals, since byte arrays only compare by identity
            // with equals.
            return toUnit.stream().anyMatch(m -> Arrays.equals(m, message));
        }
    }

    public static class Disconnects {
        final List<DisconnectEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(DisconnectEvent event) {
            events.add(event);
        }
    }

    private final Disconnects disconnects = new Disconnects();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(disconnects);
        // The singleton outlives the test; clearing its message center keeps the next test from
        // reaching this test's service.
        DeviceWrapper.INSTANCE.setMobileMsgCenter(null);
    }

    @Test
    public void aConnectedDevicePortIsAskedForActivationAndVersionAndALostOneIsForgotten() throws Exception {
        EventBus.getDefault().register(disconnects);
        WifiProcess wifi = new WifiProcess();
        MobileControlService service = Robolectric.buildService(MobileControlService.class).get();
        service.initComponents();
        service.wifiService = wifi;
        service.createMsgCenter();

        wifi.ports.add(OtaChannel.PORT_DEVICE);
        // A PORT_STATE value of 1 marks the port as up. The wrapper then sends the activation
        // query and the firmware version request checked below.
        service.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 1, null);
        assertTrue(DeviceWrapper.INSTANCE.isOtaConnected());
        assertTrue(wifi.sent(CommandPacketBuilder.buildActivationQueryPacket()));
        assertTrue(wifi.sent(DeviceCommand.requestFirmwareVersion()));

        wifi.ports.remove(OtaChannel.PORT_DEVICE);
        service.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 0, null);
        // Value 0 reports the loss. The TUC reads as empty again, and exactly one DisconnectEvent
        // of type 2 is posted.
        assertFalse(DeviceWrapper.INSTANCE.isOtaConnected());
        assertEquals("", DeviceWrapper.INSTANCE.getTuc());
        assertEquals(1, disconnects.events.size());
        assertEquals(2, disconnects.events.get(0).type);
    }

    @Test
    public void theUnitsVersionReplyOnTheDevicePortBecomesTheDevicesVersion() throws Exception {
        WifiProcess wifi = new WifiProcess();
        MobileControlService service = Robolectric.buildService(MobileControlService.class).get();
        service.initComponents();
        service.wifiService = wifi;
        service.createMsgCenter();
        wifi.ports.add(OtaChannel.PORT_DEVICE);
        service.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 1, null);

        // The Wi-Fi process's reader hands the unit's reply to command 1 (version) on.
        byte[] reply = "MO:R7;VE:2.1\0MCU-5\0S1\0F1\0N1\0FN1\0BT1\0TH1\0".getBytes(StandardCharsets.UTF_8);
        // The reply's fields are NUL-separated: the first becomes the version string, the second
        // the MCU version and the eighth the theme version.
        new RemoteCommandSender(null, service.mobileBinder).sendCommand(1, reply);
        assertEquals("MO:R7;VE:2.1", DeviceWrapper.INSTANCE.getVersionString());
        assertEquals("MCU-5", com.cytefen.thinkride.ft.link.ConnectionInfo.INFO.getMcuVersion());
        assertEquals("TH1", com.cytefen.thinkride.ft.link.ConnectionInfo.INFO.getThemeversion());

        wifi.ports.remove(OtaChannel.PORT_DEVICE);
        // Reports the port down so the singleton is left disconnected for the next test.
        service.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 0, null);
    }

    @Test
    public void theUnitsActivationAnswerOnTheDevicePortMakesTheDeviceActivated() throws Exception {
        WifiProcess wifi = new WifiProcess();
        MobileControlService service = Robolectric.buildService(MobileControlService.class).get();
        service.initComponents();
        service.wifiService = wifi;
        service.createMsgCenter();
        wifi.ports.add(OtaChannel.PORT_DEVICE);
        service.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 1, null);

        // The Wi-Fi process's reader hands the unit's JSON answer (with its 0xFF tail) on.
        byte[] json = "{\"msg_id\":27,\"func\":\"TUC\",\"act\":\"SEND\",\"tuc\":\"TUC0123456789ABCDEF\",\"tucs\":1}"
                .getBytes(StandardCharsets.UTF_8);
        // copyOf grows the array by one zero byte, which is then set to 0xFF; a JSON of n bytes
        // becomes a frame of n + 1.
        byte[] frame = Arrays.copyOf(json, json.length + 1);
        frame[json.length] = (byte) 0xFF;
        new JsonHandler(null, service.mobileBinder).handleData(frame);
        // After handling, the message's tuc value is the device's TUC and the device reads as
        // activated.
        assertEquals("TUC0123456789ABCDEF", DeviceWrapper.INSTANCE.getTuc());
        assertTrue(DeviceWrapper.INSTANCE.isActivate());

        wifi.ports.remove(OtaChannel.PORT_DEVICE);
        // Reports the port down so the singleton is left disconnected for the next test.
        service.mobileBinder.notifyData(OtaChannel.PORT_DEVICE, MobileController.TYPE_PORT_STATE, 0, null);
    }
}
