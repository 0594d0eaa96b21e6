/*
 * Stand-in for the vendor's HTTP backend (and T-Box cloud), which can't be had here: a small local
 * server on 127.0.0.1 with the endpoints the app's jobs call and real in-memory state. The app
 * reaches it through the server URL setting (system property "thinkride.server", see
 * unnamed.ReleaseServerHost). Each area of endpoints is one class (an Area); other parts add
 * theirs with register(). Run it with `java standin.backend.BackendServer [port]`.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {

    /** One group of endpoints and the state they share. */
    public interface Area {
        void register(BackendServer server);
    }

    /** Answers one endpoint: the reply's data, or a Failure. */
    public interface Handler {
        JsonElement handle(Call call) throws Failure;
    }

    /** A refused call: its code and message go into the reply's envelope. */
    public static final class Failure extends Exception {
        public final int code;
        /** The envelope's "code": 0, or the code for callers that read their failure there. */
        public final int appCode;

        public Failure(int code, String message) {
            this(code, message, 0);
        }

        public Failure(int code, String message, int appCode) {
            super(message);
            this.code = code;
            this.appCode = appCode;
        }
    }

    private static final Gson GSON = new Gson();

    public final Store store = new Store();
    public final LogArea logs = new LogArea();
    public final ProductArea products = new ProductArea();
    public final MallArea mall = new MallArea();
    public final TBoxArea tbox = new TBoxArea();
    public final TBoxServicesArea tboxServices = new TBoxServicesArea();
    public final SmsArea sms = new SmsArea();
    public final ActivationArea activation = new ActivationArea();
    public final OfflineMapArea offlineMaps = new OfflineMapArea();
    public final ThemeArea themes = new ThemeArea();
    public final AppReleaseArea appReleases = new AppReleaseArea();
    public final CarBindArea carBinds = new CarBindArea();
    public final CarLogArea carLogs = new CarLogArea();
    public final RoadArea roads = new RoadArea();
    public final RacingArea racing = new RacingArea();
    public final RideRecordArea rides = new RideRecordArea();
    public final MotorNaviArea motorNavi = new MotorNaviArea();
    public final ConfigArea config = new ConfigArea();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Integer> okCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;

    public BackendServer() {
        register(new AccountArea());
        register(new SceneArea());
        register(logs);
        register(products);
        register(mall);
        register(new RideArea());
        register(new OtaArea());
        register(tbox);
        register(tboxServices);
        register(sms);
        register(activation);
        register(offlineMaps);
        register(themes);
        register(appReleases);
        register(new MineArea());
        register(new FenceArea());
        register(carBinds);
        register(carLogs);
        register(roads);
        register(racing);
        register(rides);
        register(motorNavi);
        register(new TireArea());
        register(config);
    }

    public BackendServer register(Area area) {
        area.register(this);
        return this;
    }

    /** Routes a path (with or without its leading slash), or all paths under "segment/*", to a handler. */
    public void route(String path, Handler handler) {
        routes.put(trim(path), handler);
    }

    /** Routes a path whose successful replies carry okCode as their code instead of 1. */
    public void route(String path, int okCode, Handler handler) {
        okCodes.put(trim(path), okCode);
        route(path, handler);
    }

    /**
     * A list endpoint's answer: the page the call asks ("page", from 1, of sizeField items) of the
     * items, under "list", with the number of all the items under countName.
     */
    public static JsonObject page(Call call, String sizeField, List<JsonObject> items, String countName) throws Failure {
        int page = Math.max(1, Integer.parseInt(call.require("page")));
        int size = Math.max(1, Integer.parseInt(call.require(sizeField)));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty(countName, items.size());
        data.add("list", list);
        return data;
    }

    /** Serves bytes at a path as a plain download (a file the app fetches by its URL), not as a reply. */
    public void serveFile(String path, byte[] bytes) {
        files.put(trim(path), bytes);
    }

    /** Starts listening on 127.0.0.1; port 0 picks a free one. */
    public BackendServer start(int port) throws IOException {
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

    private static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(trim(exchange.getRequestURI().getPath()));
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        int status = 200;
        JsonObject reply = new JsonObject();
        String path = trim(exchange.getRequestURI().getPath());
        // a route "<first segment>/*" takes every path under that segment that has no route of its own
        Handler handler = routes.getOrDefault(path, routes.get(path.replaceFirst("/.*", "/*")));
        if (handler == null) {
            status = 404;
            reply.addProperty("status_code", 404);
            reply.addProperty("code", 0);
            reply.addProperty("message", "no such endpoint");
        } else {
            try {
                JsonElement data = handler.handle(new Call(exchange));
                reply.addProperty("status_code", 200);
                reply.addProperty("code", okCodes.getOrDefault(trim(exchange.getRequestURI().getPath()), 1));
                reply.addProperty("message", "ok");
                reply.add("data", data);
            } catch (Failure f) {
                reply.addProperty("status_code", f.code);
                reply.addProperty("code", f.appCode);
                reply.addProperty("message", f.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply.addProperty("status_code", 500);
                reply.addProperty("code", 0);
                reply.addProperty("message", String.valueOf(e));
            }
        }
        reply.addProperty("server_time", System.currentTimeMillis() / 1000);
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in at " + server.getBaseUrl());
    }
}
