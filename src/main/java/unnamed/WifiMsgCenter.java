/*
 * Set up once by start(), which builds a session and writer for each port, registers writers and
 * channel handlers with the binder before each socket thread starts, and keeps the threads for
 * release(). Outgoing dash-cam frames and OTA packets are queued as message 2 on the port writer's
 * handler. Link changes arrive through onConnected and onDisconnected, which update the binder's
 * table first and then notify listeners. The binder's writer map and connected flags are the state
 * these paths share.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.cytefen.thinkride.ft.process.mobile.ota.OtaInstruction;
import com.google.gson.Gson;
import com.pelnorex.thinkride.util.LogWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi process's message center: it runs the socket threads of the device's ports (the
 * device protocol on 17818, OTA on 19000, the dash-cam on 18888, the projection stream on 15456),
 * keeps the binder's table of
 * linked ports and writers, sends the app's OTA instructions and files to the OTA port, and tells the mobile process (and the DVR screens, for the dash-cam's
 * port) when a port links or drops. Frames for
 * the dash-cam go to the writer registered for its port.
 */
public class WifiMsgCenter implements ConnectionListener {
    /** notifyData type of a port's connection change, as MobileController reads it. */
    private static final int TYPE_PORT_STATE = 0;
    /** The bytes of a file packet on the OTA port (the app's 10 KB send step). */
    public static final int FILE_CHUNK = 10240;

    public final Connection binder;
    public final Config mobileService;
    /**
     * Filled by startPort; release() stops every thread here and clears the list.
     */
    private final List<WifiSocketThread> threads = new ArrayList<>();

    public WifiMsgCenter(Connection binder, Config mobileService) {
        this.binder = binder;
        this.mobileService = mobileService;
    }

    /** Starts one socket thread a port; each waits for the login and the Wi-Fi link itself. */
    public void start() {
        // The device port overrides nothing, so an empty anonymous session serves it.
        BaseSession<Object, Object, Object> device =
                new BaseSession<Object, Object, Object>(OtaChannel.PORT_DEVICE, binder, mobileService, this) {
                };
        DeviceWriterThread deviceWriter = new DeviceWriterThread(device);
        // Each writer is registered before its thread starts, so the send methods find it as soon
        // as the port links.
        binder.setWriter(OtaChannel.PORT_DEVICE, deviceWriter);
        startPort(OtaChannel.PORT_DEVICE, new DeviceReaderThread(binder, mobileService), deviceWriter);

        BaseSession<Object, Object, Object> ota =
                new BaseSession<Object, Object, Object>(OtaChannel.PORT_OTA, binder, mobileService, this) {
                    @Override
                    public void onReceive(String data) {
                        // OTA channel messages from the mobile process go straight to sendOta, on
                        // whatever thread delivers them.
                        sendOta(data);
                    }
                };
        binder.register(WifiControlInterface.CHANNEL_OTA, ota);
        SocketWriter otaWriter = new SocketWriter(ota) {
            @Override
            public String getThreadName() {
                return "OtaWriteThread";
            }

            @Override
            public void handleWriteMessage(Message msg) {
                // Message 2 is the write request that sendOta queues; this writer ignores other
                // codes.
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
        // The car log channel gets a message handler but no port thread of its own here.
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

            // Nothing is posted to this reader, so its messages are ignored.
            @Override
            public void handleMessage(Message msg) {
            }

            /** The unit sends nothing the app reads on this port; the link lasts while its stream is open. */
            @Override
            public void readLoop() throws java.io.IOException {
                // Discards bytes one at a time until read() returns -1 at end of stream; an
                // IOException also leaves the loop.
                while (inputStream != null && inputStream.read() >= 0) {
                }
            }
        }, projectionWriter);
    }

    private void startPort(int port, SocketReader reader, SocketWriter writer) {
        // Each port gets its own thread, named WifiSocket- plus its port number.
        WifiSocketThread thread = new WifiSocketThread(port, reader, writer, this) {
        };
        thread.setName("WifiSocket-" + port);
        threads.add(thread);
        thread.start();
    }

    /** Sends a frame to the dash-cam; false when its port has no writer or is not linked. */
    public boolean sendDvr(byte[] frame) {
        // Both the writer and the connected flag are checked: a writer exists from start() on, but
        // frames are accepted only while the port is linked.
        SocketWriter writer = binder.writers.get(OtaChannel.PORT_DVR);
        Handler handler = writer == null ? null : writer.handler;
        if (handler == null || !binder.isPortConnected(OtaChannel.PORT_DVR)) {
            LogWrapper.e("WifiMsgCenter", "dash-cam port not linked, frame dropped");
            return false;
        }
        // Queued, not written here: the writer thread sends the frame later, and true means only
        // that it was queued.
        handler.sendMessage(handler.obtainMessage(2, frame));
        return true;
    }

    /**
     * An instruction of the app's OtaManager goes to the unit as JSON; one that names a file to
     * send (acts 2, 3, 4, 6 and 7) is followed by the file in packets of FILE_CHUNK bytes, each
     * after its file packet (CommandPacketBuilder.buildFilePacket: size, name, index, count): all
     * of them, or the lost ones the instruction lists.
     */
    public void sendOta(String json) {
        SocketWriter writer = binder.writers.get(OtaChannel.PORT_OTA);
        Handler handler = writer == null ? null : writer.handler;
        if (handler == null || !binder.isPortConnected(OtaChannel.PORT_OTA)) {
            LogWrapper.e("WifiMsgCenter", "OTA port not linked, instruction dropped");
            return;
        }
        try {
            // The JSON goes out first, even if the file checks below fail; a malformed string
            // throws JSONException, and then nothing is sent.
            handler.sendMessage(handler.obtainMessage(2, CommandPacketBuilder.wrapJsonPacket(new JSONObject(json))));
            OtaInstruction instruction = new Gson().fromJson(json, OtaInstruction.class);
            int act = instruction.getAct();
            String name = instruction.getFileName();
            // Instructions with an act below 2 or above 7, with act 5, or with no file name stop
            // after the JSON.
            if ((act < 2 || act > 7 || act == 5) || name == null) {
                return;
            }
            // A name that is already a path to an existing file is used as it is.
            File file = new File(name);
            if (!file.isFile()) {
                // a name from the unit's stored task is under the app's storage
                file = new File(StorageUtil.getStorageRoot(GlobalData.getAppContext()) + File.separator + instruction.getTask() + File.separator + name);
            }
            if (!file.isFile()) {
                LogWrapper.e("WifiMsgCenter", "OTA file not found: " + name);
                return;
            }
            // The whole file is read into memory before any packet is built.
            byte[] data = Files.readAllBytes(file.toPath());
            // Rounds up and never goes below 1: 25000 bytes give 3 packets, and an empty file
            // still gives one.
            int count = Math.max(1, (data.length + FILE_CHUNK - 1) / FILE_CHUNK);
            List<Integer> lost = new ArrayList<>();
            if (instruction.getLossArrayList() != null) {
                for (Object index : instruction.getLossArrayList()) {
                    // Indices may come as text such as 3.0, so each is parsed as a double and
                    // truncated to an int.
                    lost.add((int) Double.parseDouble(String.valueOf(index)));
                }
            }
            for (int i = 0; i < count; i++) {
                // An empty loss list, or one holding -1, sends every packet; otherwise only the
                // listed indices are sent. With count 3 and a list of [1], only packet 1 is sent.
                if (!lost.isEmpty() && !lost.contains(i) && !lost.contains(-1)) {
                    continue;
                }
                int from = i * FILE_CHUNK;
                // Every packet carries FILE_CHUNK bytes except the last: for 25000 bytes, packet 2
                // starts at 20480 and carries 4520, and for an empty file the single packet
                // carries the head alone.
                int length = Math.min(FILE_CHUNK, data.length - from);
                byte[] head = CommandPacketBuilder.buildFilePacket(data.length, file.getName(), i, count);
                // Head and data slice are joined into one array, so the writer sends them in one
                // write.
                byte[] packet = Arrays.copyOf(head, head.length + length);
                System.arraycopy(data, from, packet, head.length, length);
                handler.sendMessage(handler.obtainMessage(2, packet));
            }
        } catch (JSONException | IOException | RuntimeException e) {
            LogWrapper.e("WifiMsgCenter", "OTA instruction not sent: " + e);
        }
    }

    @Override
    public void onConnected(int port) {
        // The binder's flag is set first, so the send methods accept data by the time listeners
        // react.
        binder.setPortConnected(port, true);
        // With no DVR handler present, only the binder and the mobile process hear of the change.
        DvrMessageHandler2 dvr = StatisticsManager.getInstance().getDvrHandler();
        if (port == OtaChannel.PORT_DVR && dvr != null) {
            dvr.presenter.onDownloadPortConnected();
        }
        SocketWriter projection = binder.writers.get(OtaChannel.PORT_PROJECTION);
        if (port == OtaChannel.PORT_PROJECTION && projection != null && projection.handler != null) {
            // Message 1 goes to the projection writer's handler when that port links.
            projection.handler.sendEmptyMessage(1);
        }
        notifyPortState(port, 1);
    }

    @Override
    public void onDisconnected(int port) {
        // Cleared first, so the send methods refuse data from here on.
        binder.setPortConnected(port, false);
        DvrMessageHandler2 dvr = StatisticsManager.getInstance().getDvrHandler();
        if (port == OtaChannel.PORT_DVR && dvr != null) {
            dvr.presenter.onDownloadPortDisconnected();
        }
        notifyPortState(port, 0);
    }

    private void notifyPortState(int port, int code) {
        // With no mobile service connection, the change is kept only in the binder's table.
        if (mobileService == null) {
            return;
        }
        try {
            // A failed cross-process call is logged and not retried.
            mobileService.notifyData(port, TYPE_PORT_STATE, code, null);
        } catch (RemoteException e) {
            LogWrapper.e("WifiMsgCenter", "port " + port + " state not passed on: " + e.getMessage());
        }
    }

    /** Stops every port's thread. */
    public void release() {
        // Each thread is told to stop; clearing the list afterwards makes a second release() do
        // nothing.
        for (WifiSocketThread thread : threads) {
            thread.stopRunning();
        }
        threads.clear();
    }
}
