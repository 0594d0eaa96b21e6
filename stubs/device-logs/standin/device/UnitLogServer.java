// Stand-in for the vehicle unit's log file server on its Wi-Fi (the files the app pulls for upload): UnitLogServer.
// Tests also use it as the file host that a firmware release's download URLs point at.
package standin.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the HTTP server of the vehicle unit that hands out its log files by name (GET
 * /name). It is not the unit's software: it serves the files of one folder on 127.0.0.1 and
 * answers 404 for a name it does not hold or that leaves the folder. Point the app at it with the
 * system property thinkride.unit.logs = getBaseUrl().
 */
public class UnitLogServer {
    public final File folder;
    /** The names asked for, in arrival order. */
    public final List<String> requested = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public UnitLogServer(File folder) {
        this.folder = folder;
    }

    /** Port 0 picks a free one. */
    public UnitLogServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        requested.add(name);
        File file = new File(folder, name);
        boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UnitLogServer server = new UnitLogServer(new File(args.length > 0 ? args[0] : ".")).start(args.length > 1 ? Integer.parseInt(args[1]) : 18090);
        System.out.println("unit log server stand-in at " + server.getBaseUrl() + " serving " + server.folder);
    }
}
