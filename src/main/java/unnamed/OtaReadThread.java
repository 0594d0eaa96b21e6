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
            if (head == null) continue;
            PacketHeader bleData = new PacketHeader(head);
            if ((bleData.mainFunction == 0) && (bleData.subFunction == 0) && (bleData.length == 0)) {
                throw new IOException("Device disconnected");
            }
            LogWrapper.e("", bleData.mainFunction + "，副功能号：" + bleData.subFunction);
            LogWrapper.e("", bleData.length + "");
            if (bleData.mainFunction == -18 && bleData.subFunction == -3) {
                bleData.length++;
            }
            byte[] data = null;
            if (bleData.length > 0) {
                data = readBytes(bleData.length);
            }
            Handler handler = this.handler;
            if (handler == null) break;
            if (bleData.mainFunction == -18 && bleData.subFunction == -3) {
                if (data == null || data.length == 0) {
                    continue;
                }
                if (data[data.length - 1] != -1) {
                    LogWrapper.e("", "数据尾字节校验不通过:" + data[data.length - 1]);
                    continue;
                }
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        }
    }
}
