package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.IOException;

/**
 * Reads the dash-cam port (18888): each frame is its message type and payload length (4 bytes
 * each, as ByteUtils2 reads ints) and the payload. DvrMessageHandler takes each message on this
 * reader's handler thread and passes the results to StatisticsManager's handler.
 */
public class DvrReadThread extends SocketReader {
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
        messageHandler.dispatchDvrMessage(msg.what, (byte[]) msg.obj);
    }

    @Override
    public void readLoop() throws IOException {
        while (socket != null) {
            byte[] head = readBytes(8);
            int type = ByteUtils2.getInt(head, 0);
            int length = ByteUtils2.getInt(head, 4);
            if (length < 0) {
                throw new IOException("bad dash-cam frame length " + length);
            }
            byte[] payload = length > 0 ? readBytes(length) : new byte[0];
            Handler handler = this.handler;
            if (handler == null) {
                break;
            }
            LogWrapper.e("DvrReadThread", "dash-cam message " + type + ", " + length + " bytes");
            handler.sendMessage(handler.obtainMessage(type, payload));
        }
    }
}
