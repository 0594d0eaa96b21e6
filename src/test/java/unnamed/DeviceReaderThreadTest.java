/*
 * Feeds DeviceReaderThread a stream of three hand-built frames and records what it passes on
 * through a Config stub. startReading reads until the stream runs out and throws EOFException. The
 * handler thread's looper is then idled so that queued deliveries reach the stub before the
 * assertions run.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cytefen.thinkride.ft.process.mobile.common.CommonProcessMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The unit's frames on the Wi-Fi device port, as the Wi-Fi process reads and hands them on. Without
 * the phone app: this test never runs the main looper, so the events its start posts from its
 * device-list thread would be dropped with the looper, leaving EventBus's main poster stuck.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class DeviceReaderThreadTest {

    @Test
    public void jsonAndCommandFramesReachTheMobileProcessAndABadTailIsDropped() throws Exception {
        CommonProcessMsg account = new CommonProcessMsg(3);
        account.setMobile("13800000000");
        account.setToken("token-1");
        LoginManager.getInstance().update(account);
        // Clearing the cache means the version checked at the end can only come from this stream.
        DeviceInfoCache.clear();

        List<Object[]> received = new ArrayList<>();
        // Config here is the package's own interface, which is why the Robolectric annotation on
        // the class is fully qualified; the stub records each delivery as port, type, code and
        // data.
        Config mobile = new Config.Stub() {
            @Override
            public String getServiceInfo() {
                return "test";
            }

            @Override
            public void notifyData(int port, int type, int code, byte[] data) {
                received.add(new Object[] {port, type, code, data});
            }
        };
        DeviceReaderThread reader = new DeviceReaderThread(new Connection(), mobile);

        byte[] json = "{\"msg_id\":27,\"func\":\"TUC\"}".getBytes(StandardCharsets.UTF_8);
        byte[] version = "V1.2.3".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream unit = new ByteArrayOutputStream();
        frame(unit, 0xEE, 0xFD, json, 0xFF);
        // This frame has the same header as the first but a 0x00 tail instead of 0xFF; it is
        // expected to be dropped, so only two deliveries arrive.
        frame(unit, 0xEE, 0xFD, "{}".getBytes(StandardCharsets.US_ASCII), 0x00);
        // A tail of -1 writes no tail byte, so this command frame ends right after its body.
        frame(unit, 1, 1, version, -1);
        reader.setInputStream(new ByteArrayInputStream(unit.toByteArray()));
        try {
            reader.startReading();
            fail("the end of the stream ends the link");
        } catch (EOFException expected) {
            // the unit closed the socket
        }
        // Deliveries are posted to the reader's handler thread, so its looper must run before
        // received is read.
        Shadows.shadowOf(reader.handlerThread.getLooper()).idle();

        assertEquals(2, received.size());
        Object[] first = received.get(0);
        assertEquals(OtaChannel.PORT_DEVICE, first[0]);
        assertEquals(JsonHandler.TYPE_JSON, first[1]);
        byte[] body = (byte[]) first[3];
        // The JSON body is handed on with its 0xFF tail still attached as the last byte.
        assertArrayEquals(json, Arrays.copyOf(body, json.length));
        assertEquals((byte) 0xFF, body[body.length - 1]);

        Object[] second = received.get(1);
        assertEquals(OtaChannel.PORT_DEVICE, second[0]);
        // The frame was written with type 1, but the mobile side is expected to get type 3 with
        // command 1 as its code.
        assertEquals(3, second[1]);
        assertEquals(1, second[2]);
        assertArrayEquals(version, (byte[]) second[3]);
        // the device writer stops asking for the version once the unit has answered
        assertEquals("V1.2.3", DeviceInfoCache.get("version"));
    }

    /**
     * Writes one frame as a type byte, a command byte, the body length from ByteUtils2.intToBytes,
     * the body and an optional tail byte.
     */
    private static void frame(ByteArrayOutputStream out, int type, int command, byte[] body, int tail) {
        out.write(type);
        out.write(command);
        byte[] length = ByteUtils2.intToBytes(body.length);
        out.write(length, 0, length.length);
        out.write(body, 0, body.length);
        if (tail >= 0) {
            out.write(tail);
        }
    }
}
