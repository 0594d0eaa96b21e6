// Stand-in for the unit's dash-cam on the Wi-Fi link (its command channel on port 18888 and its HTTP file server), with only what the app uses.
package standin.wifidevice;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the dash-cam of the unit, reached over the unit's Wi-Fi. It is not the firmware: it
 * joins the app's dash-cam port as the unit does (the app listens, the unit connects) on this
 * machine's loopback, reads the app's frames and answers them from the files in its folder, and
 * serves those files over HTTP the way the app downloads them.
 * <p>
 * Frames both ways: a 6-byte header (main function, sub function, big-endian body length) and the
 * body; main 0xEE sub 0xFD is a UTF-8 JSON body with one 0xFF byte after it. The app's requests are
 * JSON whose msg_type names the request: file lists 3 (all videos), 57 (locked), 25 (photos), each
 * with start and count, 72 (one date's files, list_type 1 videos 2 photos), 1 (the time tree of
 * list_type), 17 lock, 18 delete, 20 unlock (name), 39 record cycle, 33 set record cycle (period),
 * 50 record status, 53 mirror status (status sets them), 35 SD free space. Answers are binary
 * frames of main function 2 whose sub function is the message type: a file is one chunk (index 1
 * of 1: four ints index, count, 0, payload length; payload: lock status int, 256-byte name, size in
 * kB int, thumbnail bytes) of type 2, 56, 24, 70 or 71, then 3, 57, 25 or 72 ends the list; 17/18/20
 * carry a status int and the name; settings carry one int (33 one byte); the time tree is a JSON
 * frame.
 * <p>
 * Folder layout: video/ (recordings), lock/ (locked recordings), photo/; served as /video/NAME,
 * /lock/NAME and /photo/NAME.
 */
public class DashCam {
    public final File root;
    public int recordCycle;
    public int recordStatus = 1;
    public int mirrorStatus;
    public int sdFreeSpace = 1024;
    /** The JSON requests the app sent, in order. */
    public final List<JSONObject> requests = new ArrayList<>();

    private HttpServer http;
    private volatile Socket socket;
    private volatile boolean running;
    private Thread thread;

    public DashCam(File root) {
        this.root = root;
        new File(root, "video").mkdirs();
        new File(root, "lock").mkdirs();
        new File(root, "photo").mkdirs();
    }

    /** Starts the file server; the app's base URL for the dash-cam is returned. */
    public String startFileServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            File file = parts.length == 3 && !parts[2].contains("..") ? new File(new File(root, parts[1]), parts[2]) : null;
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Keeps trying to join the app's dash-cam port on the loopback until it is linked. */
    public void connect(int port) {
        running = true;
        thread = new Thread(() -> {
            while (running) {
                try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    socket = s;
                    readLoop(new DataInputStream(s.getInputStream()));
                } catch (IOException e) {
                    socket = null;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "DashCam");
        thread.start();
    }

    public boolean isLinked() {
        return socket != null;
    }

    public void stop() {
        running = false;
        try {
            Socket s = socket;
            if (s != null) {
                s.close();
            }
        } catch (IOException ignored) {
        }
        // the link's thread has ended when stop returns, so a later connect is the only link
        Thread t = thread;
        if (t != null) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        if (http != null) {
            http.stop(0);
        }
    }

    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    private void readLoop(DataInputStream in) throws IOException {
        while (running) {
            int main = in.readByte();
            int sub = in.readByte();
            int length = in.readInt();
            boolean json = main == (byte) 0xEE && sub == (byte) 0xFD;
            byte[] body = new byte[json ? length + 1 : length];
            in.readFully(body);
            if (json) {
                try {
                    handle(new JSONObject(new String(body, 0, length, StandardCharsets.UTF_8)));
                } catch (org.json.JSONException e) {
                    // not a request this stand-in reads
                }
            }
        }
    }

    private void handle(JSONObject request) throws IOException {
        synchronized (this) {
            requests.add(request);
        }
        int type = request.optInt("msg_type");
        String name = request.optString("name");
        switch (type) {
            case 3:
                sendList(files("video", "lock"), 2, 3, request.optString("start"), request.optInt("count", 10));
                break;
            case 57:
                sendList(files("lock"), 56, 57, request.optString("start"), request.optInt("count", 10));
                break;
            case 25:
                sendList(files("photo"), 24, 25, request.optString("start"), request.optInt("count", 10));
                break;
            case 72:
                sendDate(request.optInt("list_type"), request.optString("date"));
                break;
            case 1:
                sendTimeTree(request.optInt("list_type"));
                break;
            case 17:
                sendResult(17, move(name, "video", "lock"), name);
                break;
            case 20:
                sendResult(20, move(name, "lock", "video"), name);
                break;
            case 18:
                File file = find(name);
                sendResult(18, file != null && file.delete() ? 1 : 0, name);
                break;
            case 33:
                recordCycle = request.optInt("period");
                send(33, new byte[] {1});
                break;
            case 39:
                send(39, intBytes(recordCycle));
                break;
            case 50:
                recordStatus = request.optInt("status", recordStatus);
                send(50, intBytes(recordStatus));
                break;
            case 53:
                mirrorStatus = request.optInt("status", mirrorStatus);
                send(53, intBytes(mirrorStatus));
                break;
            case 35:
                send(35, intBytes(sdFreeSpace));
                break;
            default:
                break;
        }
    }

    /** The files of the folders, newest (greatest name) first. */
    private List<File> files(String... folders) {
        List<File> files = new ArrayList<>();
        for (String folder : folders) {
            File[] found = new File(root, folder).listFiles(File::isFile);
            if (found != null) {
                files.addAll(Arrays.asList(found));
            }
        }
        files.sort((a, b) -> b.getName().compareTo(a.getName()));
        return files;
    }

    /** One chunk of type chunkType a file, count files after start (all when start is empty), then end. */
    private void sendList(List<File> files, int chunkType, int end, String start, int count) throws IOException {
        int sent = 0;
        for (File file : files) {
            if (sent == count) {
                break;
            }
            if (!start.isEmpty() && file.getName().compareTo(start) >= 0) {
                continue;
            }
            sendChunk(chunkType, file, isLocked(file));
            sent++;
        }
        send(end, new byte[] {0});
    }

    /** The files whose names start with date (yyyyMMdd or yyyyMMdd_HH); listType 1 videos (70), 2 pictures (71). */
    private void sendDate(int listType, String date) throws IOException {
        for (File file : listType == 2 ? files("photo") : files("video", "lock")) {
            if (file.getName().startsWith(date)) {
                sendChunk(listType == 2 ? 71 : 70, file, isLocked(file));
            }
        }
        send(72, new byte[] {(byte) listType});
    }

    /** Years, months, days and hours that have files, read from the names (yyyyMMdd_HHmmss...), as JSON msg_type 1. */
    private void sendTimeTree(int listType) throws IOException {
        java.util.TreeMap<String, java.util.TreeMap<String, java.util.TreeMap<String, java.util.TreeMap<String, Integer>>>> tree =
                new java.util.TreeMap<>();
        for (File file : listType == 2 ? files("photo") : files("video", "lock")) {
            String name = file.getName();
            if (name.length() < 11 || name.charAt(8) != '_') {
                continue;
            }
            tree.computeIfAbsent(name.substring(0, 4), k -> new java.util.TreeMap<>())
                    .computeIfAbsent(name.substring(4, 6), k -> new java.util.TreeMap<>())
                    .computeIfAbsent(name.substring(6, 8), k -> new java.util.TreeMap<>())
                    .merge(name.substring(9, 11), 1, Integer::sum);
        }
        try {
            org.json.JSONArray years = new org.json.JSONArray();
            for (String year : tree.keySet()) {
                org.json.JSONArray months = new org.json.JSONArray();
                for (String month : tree.get(year).keySet()) {
                    org.json.JSONArray days = new org.json.JSONArray();
                    for (String day : tree.get(year).get(month).keySet()) {
                        org.json.JSONArray hours = new org.json.JSONArray();
                        for (java.util.Map.Entry<String, Integer> hour : tree.get(year).get(month).get(day).entrySet()) {
                            hours.put(new JSONObject().put("hour", hour.getKey()).put("count", hour.getValue()));
                        }
                        days.put(new JSONObject().put("day", day).put("list", hours));
                    }
                    months.put(new JSONObject().put("month", month).put("list", days));
                }
                years.put(new JSONObject().put("year", year).put("list", months));
            }
            sendJson(new JSONObject().put("msg_type", 1).put("list_type", listType).put("list", years));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static int isLocked(File file) {
        return file.getParentFile().getName().equals("lock") ? 1 : 0;
    }

    private void sendChunk(int type, File file, int lockStatus) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(intBytes(lockStatus));
        payload.write(Arrays.copyOf(file.getName().getBytes(StandardCharsets.UTF_8), 256));
        payload.write(intBytes((int) (file.length() / 1024)));
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        chunk.write(intBytes(1));
        chunk.write(intBytes(1));
        chunk.write(intBytes(0));
        chunk.write(intBytes(payload.size()));
        chunk.write(payload.toByteArray());
        send(type, chunk.toByteArray());
    }

    private void sendResult(int type, int status, String name) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(intBytes(status));
        body.write(name.getBytes(StandardCharsets.UTF_8));
        send(type, body.toByteArray());
    }

    private int move(String name, String from, String to) {
        File file = new File(new File(root, from), name);
        return !name.contains("/") && file.isFile() && file.renameTo(new File(new File(root, to), name)) ? 1 : 0;
    }

    private File find(String name) {
        for (String folder : new String[] {"video", "lock", "photo"}) {
            File file = new File(new File(root, folder), name);
            if (!name.contains("/") && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private synchronized void send(int type, byte[] body) throws IOException {
        Socket s = socket;
        if (s == null) {
            return;
        }
        OutputStream out = s.getOutputStream();
        byte[] head = new byte[6];
        head[0] = 2;
        head[1] = (byte) type;
        System.arraycopy(intBytes(body.length), 0, head, 2, 4);
        out.write(head);
        out.write(body);
        out.flush();
    }

    private synchronized void sendJson(JSONObject json) throws IOException {
        Socket s = socket;
        if (s == null) {
            return;
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        byte[] head = new byte[6];
        head[0] = (byte) 0xEE;
        head[1] = (byte) 0xFD;
        System.arraycopy(intBytes(body.length), 0, head, 2, 4);
        out.write(head);
        out.write(body);
        out.write(0xFF);
        out.flush();
    }

    private static byte[] intBytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
