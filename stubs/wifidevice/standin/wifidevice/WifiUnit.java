// Stand-in for the vehicle unit on its Wi-Fi link (its device port 17818, OTA port 19000 and projection port 15456), with only what the app uses.
package standin.wifidevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the vehicle unit as the app's Wi-Fi process reaches it. It is not the firmware: like
 * the unit, it joins the ports the app listens on (here on this machine's loopback) and answers
 * from its own state.
 * <p>
 * Frames both ways: a 6-byte header (main function, sub function, big-endian body length) and the
 * body; main 0xEE sub 0xFD is a UTF-8 JSON body with one 0xFF byte after it.
 * <p>
 * Device port: command 1/1 (version) is answered 1/1 with its NUL-ended version strings (the
 * version report "MO:..;VE:..;UC:..;TUC:.." first), 1/2 (MAC) with 1/2 and its MAC. JSON: msg_id
 * 26 is answered with its product type; TUC GET with its TUC and activation; PHONE_CAR_CMD
 * pull_cityList with its offline-map cities ("cityList": a JSON array text of "name;version;state;
 * size"), update_city takes the city's map (downloaded, 3, when it fits in its free map space, else
 * failed, 4) and delete_city removes it, both answered with the list. WALLPAPER: act 1 (info) is
 * answered act 1 with its disk space and task (upresult -1 with none), act 2 (task) takes the task
 * (act 2 result 0), act 5 (may it send) act 5 result 0, act 4 (check) act 4 type 0 with its power,
 * gear and speed while no package came, else act 4 type 1 with the package's check and, when good,
 * the install (act 1 upresult 0 with the task). THEME: act 1 (info) is answered act 1 with its task
 * ("NULL" with none), upresult (-1 none, 2 files coming, 0 installed) and disk space, act 2 (task)
 * takes the task (act 2 result 0), act 4 type 0 (check) act 4 type 0 with its power, gear and
 * speed, act 4 type 1 (install) installs a package that was checked good (act 4 type 1 result 0,
 * else 1), act 5 (stop) drops the task (act 5 result 0). OTA (firmware): act 1 (update info) is
 * answered act 1 in the type asked for, with its task (no task field with none), upresult (-1
 * none, 2 files coming, 3 all in, 1 a file was rejected, which ends the task), the last file and its
 * size and its disk space; act 2 (task) takes the task (act 2 result 0); act 4 type 0 (may it
 * upgrade) act 4 type 0 with its power, gear and speed; act 4 type 1 starts the install of a task whose files are
 * all in (installedTask).
 * <p>
 * OTA port: the app sends a JSON instruction (its "act") and a file as file packets (main 3 sub 1:
 * size, 256-byte name, index, count), each followed by up to CHUNK bytes of the file. A file whose
 * packets are all in is kept and checked (all its bytes came, not empty): {"act":1,"progress":100,
 * "fileSize":n}. During a wallpaper, theme or firmware task a good config ("NAME_config.ini") is
 * followed by the unit asking for its package ({"act":4,"fileName":"NAME","lost":[-1]}); the package
 * (or a failed config) ends the transfer: {"act":3,"type":2,"status":2}, or status 3 when it failed,
 * and for a wallpaper or a theme its check goes to the device port (WALLPAPER or THEME act 3, result
 * 0 good, 1 failed). A firmware file announced for the task (instruction act 1) is asked for with
 * the packets the unit lacks: {"act":4,"fileName":..,"lost":[]}, an empty list for a file it holds
 * nothing of.
 * <p>
 * Projection port: it keeps the app's stream as it comes (the handshake header, the 69-byte size
 * header, then the encoded frames, unframed).
 */
public class WifiUnit {
    public static final int PORT_PROJECTION = 15456;
    public static final int PORT_DEVICE = 17818;
    public static final int PORT_OTA = 19000;

    public String tuc = "TUC0123456789ABCDEF";
    public int tucs = 1;
    public String mac = "AA:BB:CC:DD:EE:31";
    public String vendor = "SQ";
    public String model = "R7";
    public String systemVersion = "2.1.0";
    public String firmwareVersion = "MCU-5";
    public String themeVersion = "TH1";
    public int productType = 1;
    public long diskSpace = 512L * 1024 * 1024;
    public long mapSpace = 1024L * 1024 * 1024;
    /** Offline-map cities by name: version, state and size. */
    public final Map<String, String[]> cities = new LinkedHashMap<>();
    /** The files received on the OTA port, by name, and whether each was checked good. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, Boolean> checked = new LinkedHashMap<>();
    /** When false, a received file fails its check whatever came (a unit that rejects the file). */
    public volatile boolean acceptFiles = true;
    public String wallpaperTask;
    /** Whether the package sent for wallpaperTask was checked good (null: none sent yet). */
    public Boolean wallpaperChecked;
    /** The task of the wallpaper installed last. */
    public String installedWallpaper;
    /** The theme task the app wrote (null: none), whether its package was checked good (null: none sent yet) and its upresult. */
    public String themeTask;
    public Boolean themeChecked;
    public int themeResult = -1;
    /** The task of the theme installed last. */
    public String installedTheme;
    /** The firmware upgrade task the app wrote (null: none) and its result as the unit reports it (upresult). */
    public String otaTask;
    public int otaResult = -1;
    /** The task whose install the app started last. */
    public String installedTask;
    /** The bytes of a file packet (the app's 10 KB step). */
    public static final int CHUNK = 10240;
    private final Map<String, ByteArrayOutputStream> incoming = new LinkedHashMap<>();
    /** The JSON messages the app sent, by port, in order. */
    public final List<JSONObject> deviceRequests = new ArrayList<>();
    public final List<JSONObject> otaRequests = new ArrayList<>();
    public final ByteArrayOutputStream projection = new ByteArrayOutputStream();

    private final List<Link> links = new ArrayList<>();
    private Link device;
    private Link ota;

    /** Joins the device, OTA and projection ports; each link is retried until it holds. */
    public WifiUnit connect() {
        device = link(PORT_DEVICE);
        ota = link(PORT_OTA);
        link(PORT_PROJECTION);
        return this;
    }

    public boolean isLinked(int port) {
        for (Link link : links) {
            if (link.port == port) {
                return link.socket != null;
            }
        }
        return false;
    }

    public void stop() {
        for (Link link : links) {
            link.close();
        }
        links.clear();
    }

    public synchronized List<JSONObject> deviceRequests() {
        return new ArrayList<>(deviceRequests);
    }

    public synchronized byte[] projectionBytes() {
        return projection.toByteArray();
    }

    /** The cities as the unit lists them: "name;version;state;size". */
    public synchronized String cityList() {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String[]> city : cities.entrySet()) {
            list.put(city.getKey() + ";" + String.join(";", city.getValue()));
        }
        return list.toString();
    }

    private Link link(int port) {
        Link link = new Link(port);
        links.add(link);
        link.start();
        return link;
    }

    private void onFrame(Link link, int main, int sub, byte[] body) throws IOException {
        boolean json = main == (byte) 0xEE && sub == (byte) 0xFD;
        JSONObject message = null;
        if (json) {
            try {
                message = new JSONObject(new String(body, 0, body.length - 1, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                return;
            }
        }
        try {
            if (link.port == PORT_DEVICE) {
                if (message != null) {
                    synchronized (this) {
                        deviceRequests.add(message);
                    }
                    answerDevice(message);
                } else if (main == 1 && sub == 1) {
                    String report = "MO:" + model + ";VE:" + vendor + ";UC:" + mac.replace(":", "") + ";TUC:" + tuc + ";SV:" + systemVersion;
                    String[] versions = {report, firmwareVersion, systemVersion, systemVersion, "N1", "N1", "BT1", themeVersion};
                    device.send(1, 1, (String.join("\0", versions) + "\0").getBytes(StandardCharsets.UTF_8));
                } else if (main == 1 && sub == 2) {
                    device.send(1, 2, mac.getBytes(StandardCharsets.UTF_8));
                }
            } else if (message != null) {
                synchronized (this) {
                    otaRequests.add(message);
                }
                if (message.optInt("act") == 1 && otaTask != null && otaTask.equals(message.optString("task"))) {
                    // a file of the task announced: the unit asks for its packets, none of which it holds
                    ota.sendJson(new JSONObject().put("act", 4).put("fileName", message.optString("fileName")).put("lost", new JSONArray()));
                }
            } else if (main == 3 && sub == 1) {
                receiveFile(link, body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answerDevice(JSONObject request) throws JSONException, IOException {
        String func = request.optString("func");
        if (request.optInt("msg_id") == 26) {
            device.sendJson(new JSONObject().put("msg_id", 26).put("product_type", productType));
        } else if ("TUC".equals(func) && "GET".equals(request.optString("act"))) {
            device.sendJson(new JSONObject().put("msg_id", 27).put("func", "TUC").put("act", "SEND").put("tuc", tuc).put("tucs", tucs));
        } else if ("PHONE_CAR_CMD".equals(func) && request.has("CMD")) {
            String cmd = request.getString("CMD");
            synchronized (this) {
                if ("update_city".equals(cmd)) {
                    long size = request.optLong("size");
                    long used = 0;
                    for (String[] city : cities.values()) {
                        used += "3".equals(city[1]) ? Long.parseLong(city[2]) : 0;
                    }
                    boolean fits = size > 0 && used + size <= mapSpace;
                    cities.put(request.getString("cityName"), new String[] {request.optString("version"), fits ? "3" : "4", String.valueOf(size)});
                } else if ("delete_city".equals(cmd)) {
                    cities.remove(request.getString("cityName"));
                } else if (!"pull_cityList".equals(cmd)) {
                    return;
                }
            }
            device.sendJson(new JSONObject().put("msg_id", 27).put("func", "PHONE_CAR_CMD").put("CMD", cmd).put("cityList", cityList()));
        } else if ("WALLPAPER".equals(func)) {
            answerWallpaper(request);
        } else if ("OTA".equals(func)) {
            answerOta(request);
        } else if ("THEME".equals(func)) {
            answerTheme(request);
        }
    }

    private void answerOta(JSONObject request) throws JSONException, IOException {
        JSONObject answer = new JSONObject().put("msg_id", 27).put("func", "OTA").put("act", request.optInt("act"));
        switch (request.optInt("act")) {
            case 1:
                // its task (none: no task field) and how far it got, in the form asked for (type)
                String last = null;
                synchronized (this) {
                    for (String name : files.keySet()) {
                        last = name;
                    }
                    answer.put("file", last == null ? "NULL" : last).put("filesize", last == null ? 0 : files.get(last).length);
                }
                answer.put("type", request.optInt("type")).put("upresult", otaResult).put("diskspace", diskSpace).put("themespace", diskSpace).put("channel", 2);
                if (otaTask != null) {
                    answer.put("task", otaTask);
                }
                break;
            case 2:
                otaTask = request.optString("task");
                otaResult = 2;
                answer.put("result", 0);
                break;
            case 4:
                if (request.optInt("type") == 1) {
                    // the app starts the install of a task whose files are all in
                    if (otaResult == 3) {
                        installedTask = otaTask;
                    }
                    return;
                }
                // the unit's state for an upgrade
                answer.put("type", 0).put("power", 100).put("gears", 0).put("speed", 0);
                break;
            default:
                return;
        }
        device.sendJson(answer);
    }

    private void answerTheme(JSONObject request) throws JSONException, IOException {
        JSONObject answer = new JSONObject().put("msg_id", 27).put("func", "THEME").put("act", request.optInt("act"));
        switch (request.optInt("act")) {
            case 1:
                answer.put("task", themeTask == null ? "NULL" : themeTask).put("upresult", themeResult)
                        .put("diskspace", diskSpace).put("themespace", diskSpace);
                break;
            case 2:
                themeTask = request.optString("task");
                themeChecked = null;
                themeResult = 2;
                answer.put("result", 0);
                break;
            case 4:
                if (request.optInt("type") == 1) {
                    // the app starts the install of the package sent for the task: done when it was checked good
                    boolean good = Boolean.TRUE.equals(themeChecked);
                    if (good) {
                        installedTheme = themeTask;
                        themeResult = 0;
                    }
                    answer.put("type", 1).put("result", good ? 0 : 1);
                    break;
                }
                // the unit's state for taking or installing a file
                answer.put("type", 0).put("power", 100).put("gears", 0).put("speed", 0);
                break;
            case 5:
                // the app stops the unit's theme task
                themeTask = null;
                themeResult = -1;
                answer.put("result", 0);
                break;
            default:
                return;
        }
        device.sendJson(answer);
    }

    private void answerWallpaper(JSONObject request) throws JSONException, IOException {
        JSONObject answer = new JSONObject().put("msg_id", 27).put("func", "WALLPAPER");
        switch (request.optInt("act")) {
            case 1:
                answer.put("act", 1).put("diskspace", diskSpace).put("themespace", diskSpace)
                        .put("task", wallpaperTask == null ? "NULL" : wallpaperTask).put("upresult", wallpaperTask == null ? -1 : 2);
                break;
            case 2:
                wallpaperTask = request.optString("task");
                wallpaperChecked = null;
                answer.put("act", 2).put("result", 0);
                break;
            case 4:
                if (wallpaperChecked == null) {
                    // not sent yet: the unit's state for taking a file
                    answer.put("act", 4).put("type", 0).put("power", 100).put("gears", 0).put("speed", 0);
                    break;
                }
                // the sent package was checked: its result, then the install of a good one
                device.sendJson(answer.put("act", 4).put("type", 1).put("result", wallpaperChecked ? 0 : 1));
                if (wallpaperChecked) {
                    installedWallpaper = wallpaperTask;
                    device.sendJson(new JSONObject().put("msg_id", 27).put("func", "WALLPAPER").put("act", 1).put("task", wallpaperTask)
                            .put("upresult", 0).put("diskspace", diskSpace).put("themespace", diskSpace));
                }
                wallpaperTask = null;
                wallpaperChecked = null;
                return;
            case 5:
                answer.put("act", 5).put("result", 0);
                break;
            default:
                return;
        }
        device.sendJson(answer);
    }

    /**
     * A file packet: size, 256-byte name, index, count; up to CHUNK bytes of the file follow it.
     * A file whose packets are all in is checked (all its bytes came, not empty, and the unit takes
     * files) and reported. For a wallpaper, the config asks for its package, and the package's
     * check goes to the device port.
     */
    private void receiveFile(Link link, byte[] head) throws IOException, JSONException {
        int size = readInt(head, 0);
        int end = 4;
        while (end < 260 && head[end] != 0) {
            end++;
        }
        String name = new String(head, 4, end - 4, StandardCharsets.UTF_8);
        int index = readInt(head, 260);
        int count = readInt(head, 264);
        byte[] chunk = new byte[Math.max(0, Math.min(CHUNK, size - index * CHUNK))];
        link.in.readFully(chunk);
        ByteArrayOutputStream file;
        synchronized (this) {
            file = incoming.computeIfAbsent(name, k -> new ByteArrayOutputStream());
            file.write(chunk);
            if (index < count - 1) {
                return;
            }
            incoming.remove(name);
        }
        boolean good = acceptFiles && size > 0 && file.size() == size;
        synchronized (this) {
            files.put(name, file.toByteArray());
            checked.put(name, good);
        }
        ota.sendJson(new JSONObject().put("act", 1).put("progress", 100).put("fileSize", size).put("fileName", name));
        if (good && name.contains("_config.") && (wallpaperTask != null || themeTask != null || otaTask != null)) {
            ota.sendJson(new JSONObject().put("act", 4).put("fileName", name.substring(0, name.indexOf("_config."))).put("lost", new JSONArray().put(-1)));
            return;
        }
        // the task's files are all in, or one failed its check
        ota.sendJson(new JSONObject().put("act", 3).put("type", 2).put("status", good ? 2 : 3).put("fileName", name));
        if (wallpaperTask != null) {
            // the package's check, or a config that failed its own
            wallpaperChecked = good;
            device.sendJson(new JSONObject().put("msg_id", 27).put("func", "WALLPAPER").put("act", 3).put("result", good ? 0 : 1));
        } else if (themeTask != null) {
            // the package's check, or a config that failed its own
            themeChecked = good;
            device.sendJson(new JSONObject().put("msg_id", 27).put("func", "THEME").put("act", 3).put("result", good ? 0 : 1));
        } else if (otaTask != null) {
            // a rejected file ends the task
            otaResult = good ? 3 : 1;
            otaTask = good ? otaTask : null;
        }
    }

    private static int readInt(byte[] data, int at) {
        return ((data[at] & 0xff) << 24) | ((data[at + 1] & 0xff) << 16) | ((data[at + 2] & 0xff) << 8) | (data[at + 3] & 0xff);
    }

    /** One port's link: joined again after it drops, until stopped. */
    private class Link extends Thread {
        final int port;
        volatile Socket socket;
        volatile boolean running = true;
        DataInputStream in;

        Link(int port) {
            super("WifiUnit-" + port);
            this.port = port;
        }

        @Override
        public void run() {
            while (running) {
                try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    in = new DataInputStream(s.getInputStream());
                    socket = s;
                    // the projection stream is not framed: its bytes are kept as they come
                    byte[] buffer = new byte[8192];
                    for (int n; port == PORT_PROJECTION && (n = in.read(buffer)) >= 0; ) {
                        synchronized (WifiUnit.this) {
                            projection.write(buffer, 0, n);
                        }
                    }
                    while (running && port != PORT_PROJECTION) {
                        int main = in.readByte();
                        int sub = in.readByte();
                        int length = in.readInt();
                        byte[] body = new byte[main == (byte) 0xEE && sub == (byte) 0xFD ? length + 1 : length];
                        in.readFully(body);
                        onFrame(this, main, sub, body);
                    }
                } catch (IOException e) {
                    socket = null;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }

        synchronized void send(int main, int sub, byte[] body) throws IOException {
            Socket s = socket;
            if (s == null) {
                return;
            }
            OutputStream out = s.getOutputStream();
            out.write(new byte[] {(byte) main, (byte) sub, (byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
            out.write(body);
            out.flush();
        }

        void sendJson(JSONObject json) throws IOException {
            byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
            byte[] body = Arrays.copyOf(text, text.length + 1);
            body[text.length] = (byte) 0xFF;
            Socket s = socket;
            if (s == null) {
                return;
            }
            synchronized (this) {
                OutputStream out = s.getOutputStream();
                out.write(new byte[] {(byte) 0xEE, (byte) 0xFD, (byte) (text.length >> 24), (byte) (text.length >> 16), (byte) (text.length >> 8), (byte) text.length});
                out.write(body);
                out.flush();
            }
        }

        void close() {
            running = false;
            try {
                Socket s = socket;
                if (s != null) {
                    s.close();
                }
            } catch (IOException ignored) {
            }
            interrupt();
            try {
                join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
