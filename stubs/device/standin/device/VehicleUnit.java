// Stand-in for the vehicle unit at the far end of the BLE link: VehicleUnit, with only the members the app calls.
package standin.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * STAND-IN for the vehicle unit (the motorcycle's dashboard unit) at the far end of the app's BLE
 * link. It is not the real firmware: it speaks the app's JSON-over-BLE framing and answers the
 * queries whose replies the app routes (TUC, T-Box serial, pairing info, extra tyre sensors), from
 * the state it is given, so that the project's BLE code runs end to end.
 * <p>
 * Framing, both ways: a message is UTF-8 JSON ended by a NUL, with 0xfd, 0xfe and 0xff escaped as
 * 0xfd followed by the byte xor 0x20; it is cut into 104-byte frames holding 0xfe, a two-byte
 * frame index, at most 100 payload bytes and 0xff.
 */
public class VehicleUnit {
    public static final int FRAME_SIZE = 104;
    public static final int MAX_PAYLOAD = 100;

    public final String mac;
    public String tuc;
    /**
     * 1 when the unit's TUC is activated.
     */
    public int tucs = 1;
    public String tboxSn;
    /**
     * The pairing info the unit reports (0 = no phone paired yet).
     */
    public int pairInfo = 1;
    public int externalTires;
    /**
     * The status the unit reports when asked for its auto power-off state (above 0: ready).
     */
    public int autoOffStatus = 1;

    public final List<JSONObject> received = new ArrayList<>();
    public final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    public int lastFrameIndex = -1;
    public int outgoingIndex;

    public VehicleUnit(String mac, String tuc) {
        this.mac = mac;
        this.tuc = tuc;
    }

    /**
     * Takes one frame the app wrote and returns the frames of the unit's replies (none while a
     * message is still incomplete).
     */
    public synchronized List<byte[]> onWrite(byte[] frame) {
        List<byte[]> replies = new ArrayList<>();
        if (frame == null || frame.length < 4 || (frame[0] & 0xff) != 0xfe) {
            return replies;
        }
        lastFrameIndex = ((frame[1] & 0xff) << 8) | (frame[2] & 0xff);
        int end = 3;
        while (end < frame.length && (frame[end] & 0xff) != 0xff) {
            end++;
        }
        for (int i = 3; i < end; i++) {
            int v = frame[i] & 0xff;
            if (v == 0xfd && i + 1 < end) {
                v = (frame[++i] & 0xff) ^ 0x20;
            }
            if (v == 0) {
                String text = new String(incoming.toByteArray(), StandardCharsets.UTF_8);
                incoming.reset();
                try {
                    JSONObject message = new JSONObject(text);
                    received.add(message);
                    JSONObject reply = answer(message);
                    if (reply != null) {
                        replies.addAll(frames(reply));
                    }
                } catch (Exception e) {
                    // not JSON: the unit ignores it
                }
            } else {
                incoming.write(v);
            }
        }
        return replies;
    }

    /**
     * The unit's reply to one message, or null when it sends none.
     */
    public JSONObject answer(JSONObject message) throws Exception {
        String func = message.optString("func");
        String act = message.optString("act");
        if ("TUC".equals(func) && "GET".equals(act)) {
            return reply("TUC", "SEND").put("tuc", tuc).put("tucs", tucs);
        }
        if ("TBOX".equals(func) && "get_sn".equals(act)) {
            return reply("TBOX", "ret_sn").put("sn", tboxSn == null ? "F" : tboxSn);
        }
        if ("get_pairinfo".equals(act)) {
            return reply(func, "send_pairinfo").put("info", pairInfo);
        }
        if ("AUTOOFF".equals(func) && "get_auto_off_status".equals(act)) {
            return reply("AUTOOFF", "send_auto_off_status").put("status", autoOffStatus);
        }
        if ("SCPT".equals(func) && "get_scpt".equals(act)) {
            return reply("SCPT", "get_scpt").put("ex_tire", externalTires);
        }
        return null;
    }

    public static JSONObject reply(String func, String act) throws Exception {
        return new JSONObject().put("msg_id", 27).put("func", func).put("act", act);
    }

    /**
     * A message the unit sends on its own (a notification), cut into frames.
     */
    public synchronized List<byte[]> frames(JSONObject message) {
        ByteArrayOutputStream escaped = new ByteArrayOutputStream();
        byte[] text = (message.toString() + "\0").getBytes(StandardCharsets.UTF_8);
        for (byte b : text) {
            int v = b & 0xff;
            if (v >= 0xfd) {
                escaped.write(0xfd);
                escaped.write(v ^ 0x20);
            } else {
                escaped.write(v);
            }
        }
        byte[] payload = escaped.toByteArray();
        List<byte[]> frames = new ArrayList<>();
        for (int pos = 0; pos < payload.length; pos += MAX_PAYLOAD) {
            int length = Math.min(MAX_PAYLOAD, payload.length - pos);
            byte[] frame = new byte[FRAME_SIZE];
            frame[0] = (byte) 0xfe;
            frame[1] = (byte) (outgoingIndex >> 8);
            frame[2] = (byte) outgoingIndex;
            System.arraycopy(payload, pos, frame, 3, length);
            frame[3 + length] = (byte) 0xff;
            frames.add(frame);
            outgoingIndex = (outgoingIndex + 1) & 0xffff;
        }
        return frames;
    }
}
