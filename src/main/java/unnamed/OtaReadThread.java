/*
 * Receives OTA upgrade packets from a socket connection and forwards them to a service. readLoop
 * reads a 6-byte header, fetches the body and posts accepted bodies to the handler as message 1.
 * handleMessage then passes that byte array to service.notifyData on the OTA port. The loop runs
 * while the socket is set and the login manager reports active.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.IOException;

/**
 * OTA升级数据接收线程
 *
 */
public class OtaReadThread extends SocketReader {

    public OtaReadThread(Connection socket, Config config) {
        super(socket, config);
    }

    @Override
    public String getThreadName() {
        return "OtaReadThread";
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] data = (byte[]) msg.obj;
        if (msg.what == 1) {
            try {
                service.notifyData(OtaChannel.PORT_OTA, 1, 1, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void readLoop() throws IOException {
        while (socket != null && LoginManager.getInstance().isActive()) {
            byte[] head = readBytes(6);
            // A failed header read skips to the next pass without leaving the loop.
            if (head == null) continue;
            PacketHeader header = new PacketHeader(head);
            // An all-zero header counts as a lost device and ends the loop by throwing.
            if ((header.mainFunction == 0) && (header.subFunction == 0) && (header.length == 0)) {
                throw new IOException("Device disconnected");
            }
            LogWrapper.e("", header.mainFunction + "，副功能号：" + header.subFunction);
            LogWrapper.e("", header.length + "");
            // For this function pair the body read takes one byte more than the header states;
            // that last byte is checked below.
            if (header.mainFunction == -18 && header.subFunction == -3) {
                header.length++;
            }
            byte[] data = null;
            if (header.length > 0) {
                data = readBytes(header.length);
            }
            Handler handler = this.handler;
            // A cleared handler stops the loop, even after a body was read.
            if (handler == null) break;
            // Only this function pair is posted; bodies of any other pair are read and dropped.
            if (header.mainFunction == -18 && header.subFunction == -3) {
                if (data == null || data.length == 0) {
                    continue;
                }
                // A body whose last byte is not -1 is logged and dropped.
                if (data[data.length - 1] != -1) {
                    LogWrapper.e("", "数据尾字节校验不通过:" + data[data.length - 1]);
                    continue;
                }
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        }
    }
}
