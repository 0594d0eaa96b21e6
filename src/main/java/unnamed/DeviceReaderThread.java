/*
 * Reads framed packets from a device connection and routes them to three handlers. readLoop reads
 * a fixed six-byte header, then a body of header.length bytes. It posts the body to handler under
 * code 10000, 10001 or 10002, chosen by the header's main function. handleMessage takes those
 * messages back and passes them to the UplinkHandler, JsonHandler or RemoteCommandSender built in
 * the constructor. Reading and posting stop once the connection is null or LoginManager reports
 * logged out, and release shuts the three handlers down.
 */
package unnamed;

import android.os.Message;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.IOException;

public class DeviceReaderThread extends SocketReader {
    public UplinkHandler uplinkHandler;
    public JsonHandler jsonHandler;
    public RemoteCommandSender commandSender;

    public DeviceReaderThread(Connection connection, Config config) {
        super(connection, config);
        uplinkHandler = new UplinkHandler(connection, config);
        jsonHandler = new JsonHandler(connection, config);
        commandSender = new RemoteCommandSender(connection, config);
    }

    @Override
    public void release() {
        super.release();
        uplinkHandler.stop();
        uplinkHandler = null;
        jsonHandler.release();
        jsonHandler = null;
        commandSender.release();
        commandSender = null;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // A message with no obj reaches the handlers with null data, which readLoop produces for a
        // zero-length body.
        byte[] data = null;
        if (msg.obj != null) {
            data = (byte[]) msg.obj;
        }
        switch (msg.what) {
            // Posted for main function 6; arg1 carries the sub function.
            case 10000: {
                LogWrapper.e("收到上行消息");
                uplinkHandler.handleUplink(msg.arg1, data);
                break;
            }
            case 10001: {
                LogWrapper.e("收到Json消息");
                jsonHandler.handleData(data);
                break;
            }
            // Posted for main functions 1 and 2, again with the sub function in arg1.
            case 10002: {
                LogWrapper.v("收到常规消息");
                commandSender.sendCommand(msg.arg1, data);
                break;
            }
        }
    }

    @Override
    public void readLoop() throws IOException {
        while (connection != null && LoginManager.getInstance().isLoggedIn()) {
            //协议头固定6字节
            byte[] bytes = read(6);
            // A null header read skips the frame, and login is checked again after the read so
            // nothing is parsed after logout.
            if (bytes != null && LoginManager.getInstance().isLoggedIn()) {
                PacketHeader header = new PacketHeader(bytes);
                // For this header pair the length is raised by one so the trailing end marker is
                // read with the body; a header length of 20 reads 21 bytes.
                if (header.mainFunction == -18 && header.subFunction == -3) {
                    //Json数据末尾多一字节的数据尾标识符
                    header.length++;
                }
                byte[] body = null;
                // A zero length leaves body null instead of reading.
                if (header.length > 0) {
                    body = read(header.length);
                }
                if (header.mainFunction == 6) {
                    Message msg = handler.obtainMessage(10000, body);
                    msg.arg1 = header.subFunction;
                    if (LoginManager.getInstance().isLoggedIn()) {
                        handler.sendMessage(msg);
                    }
                } else if (header.mainFunction == -18 && header.subFunction == -3) {
                    if (body == null || body.length == 0) {
                        continue;
                    }
                    // Frames with no body or whose last byte is not -1 are dropped without
                    // posting.
                    if (body[body.length - 1] != -1) {
                        LogWrapper.e("17818Json数据", "数据尾字节校验不通过:" + body[body.length - 1]);
                        continue;
                    }
                    if (LoginManager.getInstance().isLoggedIn()) {
                        handler.sendMessage(handler.obtainMessage(10001, body));
                    }
                } else if (header.mainFunction == 1 || header.mainFunction == 2) {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        Message msg = handler.obtainMessage(10002, body);
                        msg.arg1 = header.subFunction;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    public String getThreadName() {
        return "DeviceReaderThread";
    }
}
