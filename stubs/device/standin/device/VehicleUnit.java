// Stand-in for the vehicle unit at the far end of the BLE link: VehicleUnit, with only the members the app calls.
package standin.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * STAND-IN for the vehicle unit (the motorcycle's dashboard unit) at the far end of the app's BLE
 * link. It is not the real firmware: it speaks the app's JSON-over-BLE framing and answers the
 * queries whose replies the app routes (TUC, T-Box serial, pairing info, extra tyre sensors, the
 * Bluetooth key's lock and distance, the dash-cam's language, record cycle and mirror), from the
 * state it is given, so that the project's BLE code runs end to end.
 * <p>
 * Framing, both ways: a message is UTF-8 JSON ended by a NUL, with 0xfd, 0xfe and 0xff escaped as
 * 0xfd followed by the byte xor 0x20; it is cut into 104-byte frames holding 0xfe, a two-byte
 * frame index, at most 100 payload bytes and 0xff.
 * <p>
 * Firmware upgrade (RTK OTA service): after the app announced the files (UPDATE READY, answered
 * with CONFIRM), it writes commands on the control characteristic and the image bytes on the file
 * characteristic: 0x06 n (image n's target info), 0x01 n size (start image n, size as 4 bytes
 * little-endian), the data, 0x03 n (validate image n: the unit answers 0x10 0x03 0x01 when it got
 * exactly size bytes, else 0x10 0x03 0x05) and 0x04 (activate the validated images and reset).
 * Commands 0x06, 0x01 and 0x03 are answered as 0x10, the opcode and a status (0x01 = accepted).
 * <p>
 * Bank firmware upgrade (EWP DFU, same OTA service): the unit runs from one of two banks; its
 * device info (FFF1) holds the running bank plus one at byte 5. 0x0D bank selects the bank to
 * write (never the running one) and starts the DFU; per image the app sends 0x0F 01 00 id sha256
 * (the hash the image holds at 272), 0x09 (buffer check), 0x06 id, 0x01 and the 12 bytes the image
 * holds at 304, 0x02 id 0 0 0 0 (start image id), the data, after each page of at most 0x1000
 * bytes 0x0A len crc (len little-endian, crc big-endian: the xor of the bytes as little-endian
 * 16-bit words, 0 for an odd len), and 0x03 id last. The unit accepts a CRC packet only for
 * exactly the bytes received since the previous one and with a matching crc, and an image (0x03)
 * only when all its bytes were so checked and it holds the hash and info announced for it. 0x04
 * installs the accepted images once the last one came, and the written bank becomes the running
 * one. Every command but 0x04 is answered 0x10, opcode, status (0x01 accepted, 0x05 refused).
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
    /** The Bluetooth key: locked state (control_lock) and unlock distance gear, 1 to 3 (distance_set). */
    public int keyLock;
    public int keyDistance = 2;
    /** The dash-cam settings: language (1-based), record cycle index and mirror status. */
    public int language = 1;
    public int recordTime = 1;
    public int mirror;

    /** The messages the app sent, in order (filled on the link's thread, read by tests as it grows). */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** The images being received by number, and the ones activated by the last 0x04. */
    public final Map<Integer, ByteArrayOutputStream> otaImages = new TreeMap<>();
    public final Map<Integer, Long> otaSizes = new TreeMap<>();
    public final List<byte[]> installedImages = new CopyOnWriteArrayList<>();
    public int otaCurrent = -1;
    public final List<Integer> otaValidated = new ArrayList<>();
    public final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    public int lastFrameIndex = -1;
    public int outgoingIndex;

    /** The bank the unit runs from, the bank a DFU writes (-1: no DFU running). */
    public int activeBank;
    public int dfuBank = -1;
    public final Map<Integer, byte[]> dfuHashes = new TreeMap<>();
    public byte[] dfuInfo;
    public byte[] dfuImageInfo;
    public int dfuImage = -1;
    public final ByteArrayOutputStream dfuData = new ByteArrayOutputStream();
    /** How many bytes of dfuData accepted CRC packets cover. */
    public int dfuChecked;
    public boolean dfuLastDone;
    public final Map<Integer, byte[]> dfuAccepted = new TreeMap<>();
    /** The images installed by the last DFU, by image id. */
    public final Map<Integer, byte[]> dfuInstalled = new TreeMap<>();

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
        if ("UPDATE".equals(func) && "READY".equals(act)) {
            dfuBank = -1;
            otaImages.clear();
            otaSizes.clear();
            otaValidated.clear();
            return reply("UPDATE", "CONFIRM");
        }
        if ("SCPT".equals(func) && "get_scpt".equals(act)) {
            return reply("SCPT", "get_scpt").put("ex_tire", externalTires);
        }
        if ("BT_KEY".equals(func) && "control_lock".equals(act)) {
            int type = message.optInt("type", -1);
            keyLock = type == 0 || type == 1 ? type : keyLock;
            return reply("BT_KEY", "control_lock").put("state", keyLock);
        }
        if ("BT_KEY".equals(func) && "distance_set".equals(act)) {
            int gear = message.optInt("gear");
            boolean ok = gear >= 1 && gear <= 3;
            keyDistance = ok ? gear : keyDistance;
            return reply("BT_KEY", "distance_set").put("state", ok ? 1 : 0);
        }
        if (message.optInt("msg_id") == 25) {
            return dashCamSetting(message);
        }
        return null;
    }

    /**
     * The dash-cam settings (msg_id 25): a set (msg_type 13 language, 19 record time, 23 mirror)
     * changes the unit's value, a query (18, 20, 24) does not; both are answered with the same
     * msg_type and the unit's value.
     */
    public JSONObject dashCamSetting(JSONObject message) throws Exception {
        int type = message.getInt("msg_type");
        JSONObject answer = new JSONObject().put("msg_id", 25).put("msg_type", type);
        if (type == 13 || type == 18) {
            language = type == 13 ? message.getInt("language") : language;
            return answer.put("language", language);
        }
        if (type == 19 || type == 20) {
            recordTime = type == 19 ? message.getInt("time") : recordTime;
            return answer.put("time", recordTime);
        }
        if (type == 23 || type == 24) {
            mirror = type == 23 ? message.getInt("status") : mirror;
            return answer.put("status", mirror);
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

    /** One command on the OTA control characteristic; returns the unit's notification, or null. */
    public synchronized byte[] onOtaControl(byte[] command) {
        if (command == null || command.length == 0) {
            return null;
        }
        int op = command[0] & 0xff;
        if (op == 0x0D || dfuBank >= 0) {
            return onDfuControl(command);
        }
        int image = command.length > 1 ? command[1] & 0xff : -1;
        switch (op) {
            case 0x06:
                return new byte[] {0x10, 0x06, 0x01};
            case 0x01: {
                if (command.length < 6) {
                    return new byte[] {0x10, 0x01, 0x02};
                }
                long size = (command[2] & 0xffL) | (command[3] & 0xffL) << 8 | (command[4] & 0xffL) << 16 | (command[5] & 0xffL) << 24;
                otaCurrent = image;
                otaSizes.put(image, size);
                otaImages.put(image, new ByteArrayOutputStream());
                return new byte[] {0x10, 0x01, 0x01};
            }
            case 0x03: {
                ByteArrayOutputStream data = otaImages.get(image);
                boolean whole = data != null && data.size() == otaSizes.get(image);
                if (whole) {
                    otaValidated.add(image);
                }
                otaCurrent = -1;
                return new byte[] {0x10, 0x03, (byte) (whole ? 0x01 : 0x05)};
            }
            case 0x04:
                installedImages.clear();
                for (int validated : otaValidated) {
                    installedImages.add(otaImages.get(validated).toByteArray());
                }
                return null;
            default:
                return new byte[] {0x10, (byte) op, 0x02};
        }
    }

    /** The device info (FFF1): layout 1, byte 5 the running bank plus one. */
    public synchronized byte[] deviceInfo() {
        return new byte[] {0x01, 0, 0, 0, 0, (byte) (activeBank + 1)};
    }

    /** The unit's DFU attribute (FFE0): the app only logs it; here the TUC. */
    public byte[] dfuAttribute() {
        return tuc.getBytes(StandardCharsets.US_ASCII);
    }

    private static int u16(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8;
    }

    /** The xor of the bytes as little-endian 16-bit words; 0 for an odd length. */
    public static int checksum(byte[] data, int from, int length) {
        int sum = 0;
        if (length % 2 != 0) {
            return 0;
        }
        for (int i = from; i < from + length; i += 2) {
            sum ^= (data[i] & 0xff) | (data[i + 1] & 0xff) << 8;
        }
        return sum;
    }

    public synchronized byte[] onDfuControl(byte[] c) {
        int op = c[0] & 0xff;
        boolean ok;
        switch (op) {
            case 0x0D:
                ok = c.length > 1 && (c[1] == 0 || c[1] == 1) && c[1] != activeBank;
                dfuBank = ok ? c[1] : -1;
                dfuHashes.clear();
                dfuAccepted.clear();
                dfuImage = -1;
                dfuLastDone = false;
                break;
            case 0x0F:
                ok = c.length == 37;
                if (ok) {
                    dfuHashes.put(u16(c, 3), Arrays.copyOfRange(c, 5, 37));
                }
                break;
            case 0x09:
                ok = true;
                break;
            case 0x06:
                ok = c.length >= 3;
                break;
            case 0x01:
                ok = c.length >= 13;
                dfuInfo = ok ? Arrays.copyOfRange(c, 1, 13) : null;
                break;
            case 0x02:
                ok = c.length >= 3;
                dfuImage = ok ? u16(c, 1) : -1;
                dfuImageInfo = dfuInfo;
                dfuInfo = null;
                dfuData.reset();
                dfuChecked = 0;
                break;
            case 0x0A: {
                byte[] data = dfuData.toByteArray();
                int length = c.length >= 5 ? u16(c, 1) : -1;
                ok = dfuImage >= 0 && length == data.length - dfuChecked
                        && ((c[3] & 0xff) << 8 | (c[4] & 0xff)) == checksum(data, dfuChecked, length);
                if (ok) {
                    dfuChecked += length;
                }
                break;
            }
            case 0x03: {
                byte[] image = dfuData.toByteArray();
                int id = c.length >= 4 ? u16(c, 1) : -1;
                byte[] hash = dfuHashes.get(id);
                ok = id == dfuImage && image.length >= 316 && dfuChecked == image.length
                        && (hash == null || Arrays.equals(hash, Arrays.copyOfRange(image, 272, 304)))
                        && dfuImageInfo != null && Arrays.equals(dfuImageInfo, Arrays.copyOfRange(image, 304, 316));
                if (ok) {
                    dfuAccepted.put(id, image);
                    dfuLastDone = c[3] == 1;
                }
                dfuImage = -1;
                break;
            }
            case 0x04:
                if (dfuLastDone && !dfuAccepted.isEmpty()) {
                    dfuInstalled.clear();
                    dfuInstalled.putAll(dfuAccepted);
                    activeBank = dfuBank;
                }
                dfuBank = -1;
                return null;
            default:
                ok = false;
        }
        return new byte[] {0x10, (byte) op, (byte) (ok ? 0x01 : 0x05)};
    }

    /** Image bytes on the OTA file characteristic, for the image started last. */
    public synchronized void onOtaData(byte[] packet) {
        if (dfuBank >= 0) {
            if (dfuImage >= 0 && packet != null) {
                dfuData.write(packet, 0, packet.length);
            }
            return;
        }
        ByteArrayOutputStream data = otaImages.get(otaCurrent);
        if (data != null && packet != null) {
            data.write(packet, 0, packet.length);
        }
    }
}
