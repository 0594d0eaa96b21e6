// Stand-in for the flexible LED screen at the far end of its BLE link: LedScreen, with only the members the app calls.
package standin.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the flexible LED screen (an accessory with its own BLE link). It is not the real
 * firmware: it speaks the same JSON framing as the vehicle unit (it answers the unit's queries too)
 * and answers the screen's "LED" commands from its own state, so that the app's screen code runs
 * end to end.
 * <ul>
 * <li>get_size: its size ("width*height").</li>
 * <li>get_led_keymessage / get_led_wirelessbtn: the actions (keytype, keyvalue) of its 8 wireless
 * keys (4 short, 4 long presses) in a scene; the second sets one key and answers it.</li>
 * <li>part_match (action: 1 brake, 2 left, 3 right; type: 0 start, 1 confirm) pairs a vehicle
 * signal: the start records the line at rest (answer type 0, result 1); the confirm pairs it when
 * the signal's wire is attached to the screen (result 1) and fails otherwise (result 0).
 * get_part_match_info answers which signals are paired.</li>
 * <li>switch_scene: plays the scene asked from then on and answers it (send_switch_scene, result 1).</li>
 * <li>get_save_scene: the scene it plays and the scenes it holds ("send_save_scene", scene and
 * scenes); it holds the riding and signal scenes, and a created scene once a file of that scene
 * (the announcement's scene) is kept, which it reports again the same way.</li>
 * <li>Files: "file_transfer" (name, addr, size, packet and the layout) is taken when addr is the
 * screen's own address and the file fits ("send_file_transfer", result 1 or 0); then "$FILE" frames
 * of type 2 (index and length as 4 bytes each, big-endian, the packet and its two-byte checksum) and
 * the end frame "$FILE" type 3. A packet whose checksum or length is wrong is dropped; at the end
 * the screen keeps the file when it has every packet ("send_file_result", result 1) or names the
 * ones it lacks (result 0, "lost"). A scene's file is kept under "scene/name".</li>
 * </ul>
 */
public class LedScreen extends VehicleUnit {
    public String size = "64*32";
    /** The scene it plays (1: the riding scene). */
    public int scene = 1;
    /** Free room for files, in bytes. */
    public int space = 1 << 20;
    /** Per scene: the 8 keys' action type and value. */
    public final Map<Integer, int[][]> keys = new TreeMap<>();
    /** The vehicle signals whose wire is attached to the screen, and those paired. */
    public final Set<Integer> signalWires = new TreeSet<>();
    public final Set<Integer> pairedSignals = new TreeSet<>();
    /** The files taken, by name, and the announcement each came with (a file's is there once the file is). */
    public final Map<String, byte[]> files = new ConcurrentSkipListMap<>();
    public final Map<String, JSONObject> fileInfo = new ConcurrentSkipListMap<>();
    /** The scenes it holds. */
    public final Set<Integer> scenes = new TreeSet<>(List.of(1, 1001));

    private JSONObject incomingFile;
    /** Its report of the scenes it holds, due after a scene's file is kept. */
    private JSONObject sceneReport;
    private final Map<Integer, byte[]> packets = new TreeMap<>();

    public LedScreen(String mac) {
        super(mac, "");
    }

    @Override
    public synchronized List<byte[]> onWrite(byte[] frame) {
        if (frame != null && frame.length >= 6 && "$FILE".equals(new String(frame, 0, 5, StandardCharsets.US_ASCII))) {
            JSONObject reply = onFileFrame(frame);
            List<byte[]> replies = reply == null ? new ArrayList<>() : frames(reply);
            if (sceneReport != null) {
                replies.addAll(frames(sceneReport));
                sceneReport = null;
            }
            return replies;
        }
        return super.onWrite(frame);
    }

    @Override
    public JSONObject answer(JSONObject message) throws Exception {
        if (!"LED".equals(message.optString("func"))) {
            return super.answer(message);
        }
        int scene = message.optInt("scene");
        switch (message.optString("act")) {
            case "get_size":
                return reply("LED", "send_size").put("size", size);
            case "get_led_keymessage":
                return keyMessage(scene);
            case "get_led_wirelessbtn": {
                int key = message.optInt("keyid");
                int[][] actions = keysOf(scene);
                actions[0][key] = message.optInt("keytype");
                actions[1][key] = message.optInt("keyvalue");
                return reply("LED", "send_led_wirelessbtn").put("scene", scene).put("keyid", key)
                        .put("keytype", actions[0][key]).put("keyvalue", actions[1][key]);
            }
            case "part_match": {
                int signal = message.optInt("action");
                int step = message.optInt("type");
                boolean paired = step == 0 || signalWires.contains(signal);
                if (step == 1 && paired) {
                    pairedSignals.add(signal);
                }
                return reply("LED", "send_part_match").put("action", signal).put("type", step).put("result", paired ? 1 : 0);
            }
            case "get_save_scene":
                return savedScenes();
            case "switch_scene":
                this.scene = scene;
                return reply("LED", "send_switch_scene").put("scene", scene).put("result", 1);
            case "get_part_match_info":
                return reply("LED", "send_part_match_info").put("brake", paired(1)).put("left", paired(2)).put("right", paired(3));
            case "file_transfer": {
                int length = message.optInt("size");
                boolean taken = mac.equalsIgnoreCase(message.optString("addr")) && length > 0 && length <= space
                        && message.optInt("packet") > 0;
                incomingFile = taken ? message : null;
                packets.clear();
                return reply("LED", "send_file_transfer").put("name", message.optString("name")).put("result", taken ? 1 : 0);
            }
            default:
                return null;
        }
    }

    private JSONObject savedScenes() throws Exception {
        return reply("LED", "send_save_scene").put("scene", scene).put("scenes", new JSONArray(scenes));
    }

    private int paired(int signal) {
        return pairedSignals.contains(signal) ? 1 : 0;
    }

    private int[][] keysOf(int scene) {
        return keys.computeIfAbsent(scene, s -> new int[2][8]);
    }

    private JSONObject keyMessage(int scene) throws Exception {
        int[][] actions = keysOf(scene);
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        for (int i = 0; i < 8; i++) {
            types.put(actions[0][i]);
            values.put(actions[1][i]);
        }
        return reply("LED", "send_led_keymessage").put("scene", scene).put("keytype", types).put("keyvalue", values);
    }

    private JSONObject onFileFrame(byte[] frame) {
        if (incomingFile == null) {
            return null;
        }
        try {
            if (frame[5] == 2 && frame.length >= 16) {
                int index = int32(frame, 6);
                int length = int32(frame, 10);
                if (frame.length == 16 + length && checksumOk(frame, 14, length)) {
                    byte[] packet = new byte[length];
                    System.arraycopy(frame, 14, packet, 0, length);
                    packets.put(index, packet);
                }
                return null;
            }
            if (frame[5] != 3) {
                return null;
            }
            int length = incomingFile.optInt("size");
            int packet = incomingFile.optInt("packet");
            String name = incomingFile.optString("name");
            JSONArray lost = new JSONArray();
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (int i = 0; i * packet < length; i++) {
                byte[] got = packets.get(i);
                if (got == null || got.length != Math.min(packet, length - i * packet)) {
                    lost.put(i);
                } else {
                    file.write(got);
                }
            }
            JSONObject reply = reply("LED", "send_file_result").put("name", name);
            if (lost.length() > 0) {
                return reply.put("result", 0).put("lost", lost);
            }
            int scene = incomingFile.optInt("scene");
            if (scene > 0) {
                scenes.add(scene);
                name = scene + "/" + name;
                sceneReport = savedScenes();
            }
            fileInfo.put(name, incomingFile);
            files.put(name, file.toByteArray());
            space -= length;
            incomingFile = null;
            return reply.put("result", 1);
        } catch (Exception e) {
            return null;
        }
    }

    private static int int32(byte[] b, int o) {
        return (b[o] & 0xff) << 24 | (b[o + 1] & 0xff) << 16 | (b[o + 2] & 0xff) << 8 | (b[o + 3] & 0xff);
    }

    /** The byte sum of the packet, its high and low nibble each plus 0x80, follows the packet. */
    private static boolean checksumOk(byte[] frame, int from, int length) {
        int sum = 0;
        for (int i = from; i < from + length; i++) {
            sum += frame[i];
        }
        return (frame[from + length] & 0xff) == (0x80 | (sum & 0xf0) >> 4) && (frame[from + length + 1] & 0xff) == (0x80 | sum & 0x0f);
    }
}
