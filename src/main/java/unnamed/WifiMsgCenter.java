package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.pelnorex.thinkride.util.LogWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi process's message center: it runs the socket threads of the device's ports (the
 * device protocol on 17818, OTA on 19000, the dash-cam on 18888, the projection stream on 15456),
 * keeps the binder's table of
 * linked ports and writers, and tells the mobile process (and the DVR screens, for the dash-cam's
 * port) when a port links or drops. Frames for
 * the dash-cam go to the writer registered for its port.
 */
public class WifiMsgCenter implements ConnectionListener {
    /** notifyData type of a port's connection change, as MobileController reads it. */
    private static final int TYPE_PORT_STATE = 0;

    public final Connection binder;
    public final Config mobileService;
    private final List<WifiSocketThread> threads = new ArrayList<>();

    public WifiMsgCenter(Connection binder, Config mobileService) {
        this.binder = binder;
        this.mobileService = mobileService;
    }

    /** Starts one socket thread a port; each waits for the login and the Wi-Fi link itself. */
    public void start() {
        BaseSession<Object, Object, Object> device =
                new BaseSession<Object, Object, Object>(OtaChannel.PORT_DEVICE, binder, mobileService, this) {
                };
        DeviceWriterThread deviceWriter = new DeviceWriterThread(device);
        binder.setWriter(OtaChannel.PORT_DEVICE, deviceWriter);
        startPort(OtaChannel.PORT_DEVICE, new DeviceReaderThread(binder, mobileService), deviceWriter);

        BaseSession<Object, Object, Object> ota =
                new BaseSession<Object, Object, Object>(OtaChannel.PORT_OTA, binder, mobileService, this) {
                };
        SocketWriter otaWriter = new SocketWriter(ota) {
            @Override
            public String getThreadName() {
                return "OtaWriteThread";
            }

            @Override
            public void handleWriteMessage(Message msg) {
                if (msg.what == 2) {
                    write((byte[]) msg.obj);
                }
            }
        };
        binder.setWriter(OtaChannel.PORT_OTA, otaWriter);
        startPort(OtaChannel.PORT_OTA, new OtaReadThread(binder, mobileService), otaWriter);

        DvrPortController dvr = new DvrPortController(binder, mobileService, this);
        binder.register(WifiControlInterface.CHANNEL_DVR, dvr);
        DvrWriterThread dvrWriter = new DvrWriterThread(dvr);
        binder.setWriter(OtaChannel.PORT_DVR, dvrWriter);
        startPort(OtaChannel.PORT_DVR, new DvrReadThread(binder, mobileService), dvrWriter);
        binder.register(WifiControlInterface.CHANNEL_CAR_LOG, new LogServer(binder, mobileService, this));

        BaseSession<Object, Object, Object> projection =
                new BaseSession<Object, Object, Object>(OtaChannel.PORT_PROJECTION, binder, mobileService, this) {
                };
        NaviWriteThread projectionWriter = new NaviWriteThread(projection);
        binder.setWriter(OtaChannel.PORT_PROJECTION, projectionWriter);
        startPort(OtaChannel.PORT_PROJECTION, new SocketReader(binder, mobileService) {
            @Override
            public String getThreadName() {
                return "ProjectionReadThread";
            }

            @Override
            public void handleMessage(Message msg) {
            }

            /** The unit sends nothing the app reads on this port; the link lasts while its stream is open. */
            @Override
            public void readLoop() throws java.io.IOException {
                while (inputStream != null && inputStream.read() >= 0) {
                }
            }
        }, projectionWriter);
    }

    private void startPort(int port, SocketReader reader, SocketWriter writer) {
        WifiSocketThread thread = new WifiSocketThread(port, reader, writer, this) {
        };
        thread.setName("WifiSocket-" + port);
        threads.add(thread);
        thread.start();
    }

    /** Sends a frame to the dash-cam; false when its port has no writer or is not linked. */
    public boolean sendDvr(byte[] frame) {
        SocketWriter writer = binder.writers.get(OtaChannel.PORT_DVR);
        Handler handler = writer == null ? null : writer.handler;
        if (handler == null || !binder.isPortConnected(OtaChannel.PORT_DVR)) {
            LogWrapper.e("WifiMsgCenter", "dash-cam port not linked, frame dropped");
            return false;
        }
        handler.sendMessage(handler.obtainMessage(2, frame));
        return true;
    }

    @Override
    public void onConnected(int port) {
        binder.setPortConnected(port, true);
        DvrMessageHandler2 dvr = StatisticsManager.getInstance().getDvrHandler();
        if (port == OtaChannel.PORT_DVR && dvr != null) {
            dvr.presenter.onDownloadPortConnected();
        }
        SocketWriter projection = binder.writers.get(OtaChannel.PORT_PROJECTION);
        if (port == OtaChannel.PORT_PROJECTION && projection != null && projection.handler != null) {
            projection.handler.sendEmptyMessage(1);
        }
        notifyPortState(port, 1);
    }

    @Override
    public void onDisconnected(int port) {
        binder.setPortConnected(port, false);
        DvrMessageHandler2 dvr = StatisticsManager.getInstance().getDvrHandler();
        if (port == OtaChannel.PORT_DVR && dvr != null) {
            dvr.presenter.onDownloadPortDisconnected();
        }
        notifyPortState(port, 0);
    }

    private void notifyPortState(int port, int code) {
        if (mobileService == null) {
            return;
        }
        try {
            mobileService.notifyData(port, TYPE_PORT_STATE, code, null);
        } catch (RemoteException e) {
            LogWrapper.e("WifiMsgCenter", "port " + port + " state not passed on: " + e.getMessage());
        }
    }

    /** Stops every port's thread. */
    public void release() {
        for (WifiSocketThread thread : threads) {
            thread.stopRunning();
        }
        threads.clear();
    }
}
