/*
 * Turns the dash-cam's byte stream into handler messages on the reader thread, then decodes them
 * on the handler thread. readLoop reads a header and then its payload, and posts the payload under
 * a message code. handleMessage sends JSON bodies to the presenter's onJsonMessage and every other
 * code to DvrMessageHandler.dispatchDvrMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the dash-cam port (18888): each frame has the 6-byte PacketHeader of the unit's ports (the
 * handshake DvrWriterThread sends is one); the sub function is the message type, 0xEE 0xFD heads a
 * JSON frame. DvrMessageHandler takes each message on this
 * reader's handler thread and passes the results to StatisticsManager's handler.
 */
public class DvrReadThread extends SocketReader {
    /** Message code of a JSON frame (0xEE 0xFD), which goes to the presenter's onJsonMessage. */
    public static final int TYPE_JSON = -1;
    public DvrMessageHandler messageHandler;

    public DvrReadThread(Connection connection, Config config) {
        super(connection, config);
    }

    @Override
    public String getThreadName() {
        return "DvrReadThread";
    }

    @Override
    public void handleMessage(Message msg) {
        if (messageHandler == null) {
            // Made here, once StatisticsManager holds the handler its results go to.
            messageHandler = new DvrMessageHandler();
        }
        if (msg.what == TYPE_JSON) {
            byte[] body = (byte[]) msg.obj;
            // The last byte, the extra one readLoop counted into the length, is cut off before the
            // body is decoded as UTF-8.
            messageHandler.handler.presenter.onJsonMessage(new String(body, 0, body.length - 1, StandardCharsets.UTF_8));
            return;
        }
        messageHandler.dispatchDvrMessage(msg.what, (byte[]) msg.obj);
    }

    @Override
    public void readLoop() throws IOException {
        while (socket != null) {
            PacketHeader header = new PacketHeader(readBytes(PacketHeader.SIZE));
            // The signed bytes -18 and -3 are 0xEE and 0xFD.
            boolean json = header.mainFunction == -18 && header.subFunction == -3;
            if (json) {
                // A JSON body ends with one more 0xFF byte.
                header.length++;
            }
            // A negative length ends the loop with an IOException instead of a read.
            if (header.length < 0) {
                throw new IOException("bad dash-cam frame length " + header.length);
            }
            // A zero length still posts a message, with an empty payload.
            byte[] payload = header.length > 0 ? readBytes(header.length) : new byte[0];
            Handler handler = this.handler;
            // Once the handler is gone, the loop stops and the frame just read is dropped.
            if (handler == null) {
                break;
            }
            // Masking turns the signed byte into a code from 0 to 255, so ordinary codes never
            // equal TYPE_JSON (-1).
            int type = json ? TYPE_JSON : header.subFunction & 0xFF;
            LogWrapper.e("DvrReadThread", "dash-cam message " + type + ", " + header.length + " bytes");
            handler.sendMessage(handler.obtainMessage(type, payload));
        }
    }
}
