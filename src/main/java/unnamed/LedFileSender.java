/*
 * Runs one file transfer at a time for a screen. content, name and resends are per-transfer state
 * shared by the write thread and the event callback; content being null means no transfer is
 * active, so finish and release, which clear it, make later answers and data requests no-ops.
 * Screen answers arrive in onObjectEvent and are passed to BackgroundRunner, where next waits for
 * the write thread and hands it the packets to send, or finish ends the transfer and tells the
 * listener.
 */
package unnamed;

import android.util.Pair;

import com.cytefen.thinkride.ft.bluetooth.connect.connect.BleConnectWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A flexible screen's FileSender (SenderFactory makes one per screen). The screen's write thread
 * drives the transfer over the data link:
 * <ol>
 * <li>sendFileStart announces the file as LED "file_transfer" (name: the signal's file, addr: the
 * screen's address) with its size, packet length and layout, and the scene and key a scene's
 * animation is for (0 otherwise); the screen answers
 * "send_file_transfer" with result 1 (ready) or 0 (refused).</li>
 * <li>sendFileData writes the file as "$FILE" frames of type 2 (packet index and length as 4 bytes
 * each, the packet and its checksum, as the unit's OTA frames), all of them or the ones asked
 * again, and the end frame "$FILE" type 3.</li>
 * <li>The screen answers "send_file_result": result 1 once it holds the whole file, else the
 * packets it lacks ("lost"), which go again. Once it keeps a scene's file it reports the scenes it
 * holds ("send_save_scene").</li>
 * </ol>
 * The listener hears 446 (accepted) or 428 (refused), 437 (progress: total and sent bytes) and
 * 422 (done) or 423 (failed). The screen's answers come through AppManager while a file is on its
 * way; the write thread is handed the next step once it has finished the current one.
 */
public class LedFileSender implements FileSender, MessageEventListener {
    /**
     * At most three rounds of resending lost packets per transfer; the count restarts in
     * sendFileStart.
     */
    private static final int MAX_RESENDS = 3;

    private String address;
    private SendCallback listener;
    /**
     * Volatile because the write thread and the event callback read it while finish clears it from
     * a BackgroundRunner task.
     */
    private volatile byte[] content;
    private String name;
    private int resends;

    @Override
    public void setDeviceAddress(String address) {
        this.address = address;
    }

    @Override
    public void setSendListener(SendCallback sendListener) {
        this.listener = sendListener;
    }

    @Override
    public void sendFileStart(FlexFile file, OtaWriter writer) {
        content = contentOf(file);
        name = file.getPicPath();
        resends = 0;
        // A missing file ends the transfer with 423 before the listener is registered, so no
        // screen answer is awaited.
        if (content == null) {
            BackgroundRunner.execute(() -> finish(423));
            return;
        }
        JSONObject announce;
        try {
            announce = LedJsonBuilder.buildFileTransfer(name, address)
                    .put("size", content.length).put("packet", DeviceMessageBuilder.packetSize)
                    .put("type", file.getType()).put("count", file.getCount()).put("width", file.getWidth())
                    .put("height", file.getHeight()).put("interval", file.getInterval()).put("color", file.getColor())
                    .put("anim", file.getAnimType()).put("encode", file.isTextEncodeSupport() ? 1 : 0)
                    .put("scene", file.getScene()).put("scene_index", file.getSceneIndex());
        } catch (Exception e) {
            BackgroundRunner.execute(() -> finish(423));
            return;
        }
        // The listener is added before the announcement is written so the screen's answer cannot
        // arrive unheard.
        AppManager.addMessageEventListener(this);
        write(writer, frames(announce));
    }

    @Override
    public void sendFileData(OtaWriter writer, JSONArray lost) {
        byte[] data = content;
        if (data == null) {
            return;
        }
        int size = DeviceMessageBuilder.packetSize;
        // Rounded-up packet count: with a packet size of 100, 250 bytes make packets 0, 1 and 2,
        // the last holding 50.
        int count = (data.length + size - 1) / size;
        for (int index = 0; index < count; index++) {
            // When the screen listed lost packets, only their indices are sent again.
            if (lost != null && !contains(lost, index)) {
                continue;
            }
            int length = Math.min(size, data.length - index * size);
            byte[] packet = new byte[length];
            System.arraycopy(data, index * size, packet, 0, length);
            byte[] chunk = BitFlagUtil.encodeChunk(packet);
            // Frame layout: bytes 0-4 "$FILE", byte 5 type 2, bytes 6-9 index, bytes 10-13 packet
            // length, then the encoded chunk from byte 14.
            byte[] frame = new byte[14 + chunk.length];
            System.arraycopy("$FILE".getBytes(StandardCharsets.US_ASCII), 0, frame, 0, 5);
            frame[5] = 2;
            System.arraycopy(BitFlagUtil.intToBytes(index), 0, frame, 6, 4);
            System.arraycopy(BitFlagUtil.intToBytes(length), 0, frame, 10, 4);
            System.arraycopy(chunk, 0, frame, 14, chunk.length);
            if (!write(writer, frame)) {
                // A lost link stops here, without the end frame.
                return;
            }
            // Progress reports the total and the end offset of this packet; during a resend it
            // jumps to the lost packets' offsets.
            notify(437, new Pair<>(data.length, index * size + length));
        }
        write(writer, new byte[] {'$', 'F', 'I', 'L', 'E', 3});
    }

    @Override
    public void onObjectEvent(String devId, Object message) {
        // Only messages from this screen during an active transfer, and then only those naming the
        // file being sent, are handled.
        if (!(message instanceof JSONObject) || !devId.equals(address) || content == null) {
            return;
        }
        JSONObject json = (JSONObject) message;
        if (!name.equals(json.optString("name"))) {
            return;
        }
        String act = json.optString("act");
        int result = json.optInt("result");
        JSONArray lost = json.optJSONArray("lost");
        if ("send_file_transfer".equals(act) && result == 1) {
            notify(446, null);
            // next may poll for up to about three seconds, so it goes through BackgroundRunner
            // rather than running in this callback.
            BackgroundRunner.execute(() -> next(null));
        } else if ("send_file_result".equals(act) && result != 1 && lost != null && lost.length() > 0 && resends++ < MAX_RESENDS) {
            BackgroundRunner.execute(() -> next(lost));
        } else if ("send_file_transfer".equals(act) || "send_file_result".equals(act)) {
            // the last answer of this file: refused, done or failed
            AppManager.removeMessageEventListener(this);
            // A transfer answer here means refused (428); a result answer means done (422) when
            // result is 1, otherwise failed (423).
            int code = "send_file_transfer".equals(act) ? 428 : result == 1 ? 422 : 423;
            BackgroundRunner.execute(() -> finish(code));
        }
    }

    /** Hands the write thread the packets to send once it waits for the screen again. */
    private void next(JSONArray lost) {
        DataWriteThread thread = awaitReady();
        // No write thread means the link is gone, so the transfer fails.
        if (thread == null) {
            AppManager.removeMessageEventListener(this);
            finish(423);
        } else {
            thread.setFileData(lost);
        }
    }

    /** The transfer ends: the link goes back to messages and the listener hears how it went. */
    private void finish(int code) {
        content = null;
        DataWriteThread thread = awaitReady();
        if (thread != null) {
            thread.resetStatus();
        }
        notify(code, null);
    }

    /** The screen's write thread once it has finished its step (null when the link is gone). */
    private DataWriteThread awaitReady() {
        BleConnectWrapper wrapper = ConnectHelper.getInstance().getDataWrapper(address);
        DataWriteThread thread = wrapper == null ? null : wrapper.writeThread;
        // Polls every 5 ms up to 600 times, about three seconds; after that the thread is returned
        // whether or not it is ready.
        for (int i = 0; thread != null && thread.status != thread.statusFileReady && i < 600; i++) {
            sleep();
        }
        return thread;
    }

    private void notify(int code, Object payload) {
        SendCallback callback = listener;
        if (callback != null) {
            callback.onSendCallback(code, payload);
        }
    }

    private static byte[] contentOf(FlexFile file) {
        // In-memory data wins over the file path; a read failure is logged and gives null.
        if (file.getData() != null) {
            return file.getData();
        }
        try {
            return Files.readAllBytes(new File(file.getPath()).toPath());
        } catch (Exception e) {
            DeviceLog.log("LedFileSender no file: " + e);
            return null;
        }
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optInt(i, -1) == value) {
                return true;
            }
        }
        return false;
    }

    /** A message in the link's frames: 0xfe, two index bytes, at most 100 escaped bytes, 0xff. */
    private static byte[][] frames(JSONObject json) {
        // A trailing NUL ends the JSON text before BitFlagUtil encoding.
        byte[] bytes = BitFlagUtil.encode((json + "\0").getBytes(StandardCharsets.UTF_8));
        // Rounded up by 100: 250 encoded bytes make three frames, the last carrying 50 bytes with
        // 0xff at offset 53.
        byte[][] frames = new byte[(bytes.length + 99) / 100][];
        for (int i = 0; i < frames.length; i++) {
            int length = Math.min(100, bytes.length - i * 100);
            // Every frame is 104 bytes, room for 0xfe, two header bytes, 100 data bytes and 0xff;
            // a shorter last frame keeps zeros after its 0xff.
            frames[i] = new byte[104];
            frames[i][0] = (byte) 0xfe;
            System.arraycopy(bytes, i * 100, frames[i], 3, length);
            frames[i][3 + length] = (byte) 0xff;
        }
        return frames;
    }

    /** Writes each value once the link takes it; false when the link is gone. */
    private static boolean write(OtaWriter writer, byte[]... values) {
        for (byte[] value : values) {
            while (!writer.isWriteEnable() && writer.isConnected()) {
                sleep();
            }
            if (!writer.isConnected()) {
                return false;
            }
            writer.writeValue(value);
        }
        return true;
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Files go through the write thread (sendFileStart, sendFileData); nothing else is sent this way.
    @Override
    public void sendFile(FlexFile flexFile, Message2 message) {
    }

    @Override
    public void sendArray(Message2 message, JSONArray array) {
    }

    @Override
    public void sendValue(String valueName, Object value) {
    }

    @Override
    public void sendText(String text) {
    }

    @Override
    public void release() {
        // Stops hearing the screen and drops the bytes, so any pending answer is ignored.
        AppManager.removeMessageEventListener(this);
        content = null;
    }
}
