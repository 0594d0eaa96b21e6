/*
 * Drives an OtaChannel whose binder is a Connection, which acts as the Wi-Fi process's side. A
 * common message carrying account data logs the user in. Device bytes sent through the channel
 * then reach the SocketWriter set for PORT_DEVICE only while that port is flagged connected. The
 * writer runs on its own handler thread, and the test idles that thread's looper by hand.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cytefen.thinkride.ft.process.mobile.common.CommonProcessMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;

/** The mobile process's channel through the Wi-Fi process's binder. */
@RunWith(RobolectricTestRunner.class)
public class OtaChannelTest {

    @Test
    public void accountLogsInAndDeviceDataReachesOnlyTheConnectedPort() {
        Connection wifiSide = new Connection();
        OtaChannel channel = new OtaChannel(null, WifiControlInterface.Stub.asInterface(wifiSide));

        // Message type 3 with mobile and token must count as logged in, but not yet as active.
        CommonProcessMsg account = new CommonProcessMsg(3);
        account.setMobile("13800000000");
        account.setToken("token-1");
        channel.sendCommonMsg(account);
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertFalse(LoginManager.getInstance().isActive());

        ByteArrayOutputStream device = new ByteArrayOutputStream();
        // handleMessage is overridden so that only what == 2 writes its byte[] payload straight to
        // the stream.
        SocketWriter writer = new SocketWriter(null) {
            @Override
            public String getThreadName() {
                return "test-writer";
            }

            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 2) {
                    write((byte[]) msg.obj);
                }
            }
        };
        wifiSide.setWriter(OtaChannel.PORT_DEVICE, writer);

        // A writer alone is not enough: the channel reports connected only once the port is
        // flagged.
        assertFalse(channel.isConnected());
        writer.setOutputStream(device);
        wifiSide.setPortConnected(OtaChannel.PORT_DEVICE, true);
        assertTrue(channel.isConnected());
        assertFalse(channel.isReady());

        channel.sendDeviceMsg(new byte[] {1, 2, 3});
        // Sending only posts to the writer's handler, so its looper must run before the bytes can
        // be checked.
        Looper looper = writer.handlerThread.getLooper();
        Shadows.shadowOf(looper).idle();
        assertArrayEquals(new byte[] {1, 2, 3}, device.toByteArray());

        wifiSide.setPortConnected(OtaChannel.PORT_DEVICE, false);
        assertFalse(channel.isConnected());
    }
}
