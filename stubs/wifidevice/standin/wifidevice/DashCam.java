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
 * JSON whose msg_type names the request: 3 file list (start, count, type 2 videos, 1 photos),
 * 17 lock, 18 delete, 20 unlock (name), 39 record cycle, 33 set record cycle (period), 50 record
 * status, 53 mirror status (status sets them), 35 SD free space. Answers are binary frames of main
 * function 2 whose sub function is the message type: a file is one chunk (index 1 of 1: four ints
 * index, count, 0, payload length; payload: lock status int, 256-byte name, size in kB int,
 * thumbnail bytes) of type 2 (video) or 24 (photo), then 3 or 25 ends the list; 17/18/20 carry a
 * status int and the name; settings carry one int (33 one byte).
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
                sendList(request.optString("start"), request.optInt("count", 10), request.optInt("type", 2));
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

    /** Newest first; only names before start when start is given. */
    private void sendList(String start, int count, int fileType) throws IOException {
        List<File> files = new ArrayList<>();
        if (fileType == 1) {
            files.addAll(listFiles("photo"));
        } else {
            files.addAll(listFiles("video"));
            files.addAll(listFiles("lock"));
        }
        files.sort((a, b) -> b.getName().compareTo(a.getName()));
        int sent = 0;
        for (File file : files) {
            if (sent == count) {
                break;
            }
            if (!start.isEmpty() && file.getName().compareTo(start) >= 0) {
                continue;
            }
            boolean locked = file.getParentFile().getName().equals("lock");
            sendChunk(fileType == 1 ? 24 : 2, file, locked ? 1 : 0);
            sent++;
        }
        send(fileType == 1 ? 25 : 3, new byte[] {0});
    }

    private List<File> listFiles(String folder) {
        File[] files = new File(root, folder).listFiles(File::isFile);
        return files == null ? new ArrayList<>() : Arrays.asList(files);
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

    private static byte[] intBytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
