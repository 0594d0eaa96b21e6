/*
 * Socket writer driven by handler messages. Code 1 writes a freshly built handshake packet, code 2
 * writes the byte array carried in obj, and any other code is ignored.
 */
package unnamed;

import android.os.Message;

public class DvrWriterThread extends SocketWriter {

    public DvrWriterThread(BaseSession session) {
        super(session);
    }

    @Override
    public String getThreadName() {
        return "DvrWriterThread";
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                write(CommandPacketBuilder.buildHandshakePacket());
                break;
            case 2:
                write((byte[]) msg.obj);
                break;
        }
    }
}
