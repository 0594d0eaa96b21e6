/*
 * Socket writer thread that turns queued messages into writes: what 1 sends a handshake packet
 * from CommandPacketBuilder, what 2 sends the byte array in obj, and any other code is ignored.
 */
package unnamed;

import android.os.Message;

/**
 * 导航互联发送消息
 */
public class NaviWriteThread extends SocketWriter {

    public NaviWriteThread(BaseSession session) {
        super(session);
    }

    @Override
    public String getThreadName() {
        return "ProjectionNaviWriteThread";
    }

    @Override
    public void handleWriteMessage(Message msg) {
        switch (msg.what) {
            case 1:
                write(CommandPacketBuilder.buildHandshakePacket());
                break;
            case 2:
                write((byte[]) msg.obj);
                break;
            default:
                break;
        }
    }
}
