/*
 * Part of the backend stand-in (see BackendServer): the vehicle units' logs that the app pulls
 * from a unit and uploads. A unit (by its TUC) has logs once a factory self-check log for it
 * arrived; user logs are kept apart.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CarLogArea implements BackendServer.Area {

    /** Self-check log archives by unit code (api/factory/upload). */
    public final Map<String, List<Call.Upload>> factoryLogs = new ConcurrentHashMap<>();
    /** Log archives uploaded without a unit code (api/log/upload). */
    public final List<Call.Upload> userLogs = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer server) {
        server.route("api/check_log_files", call -> {
            server.store.account(call);
            JsonObject data = new JsonObject();
            data.addProperty("status", factoryLogs.containsKey(call.require("tuc")) ? 1 : 0);
            return data;
        });
        server.route("api/factory/upload", call -> {
            server.store.account(call);
            Call.Upload file = call.uploads.get("file");
            if (file == null) {
                throw new BackendServer.Failure(400, "missing file");
            }
            factoryLogs.computeIfAbsent(call.require("uuid"), k -> new CopyOnWriteArrayList<>()).add(file);
            JsonObject data = new JsonObject();
            data.addProperty("file_name", file.fileName);
            return data;
        });
        server.route("api/log/upload", call -> {
            server.store.account(call);
            Call.Upload file = call.uploads.get("file");
            if (file == null) {
                throw new BackendServer.Failure(400, "missing file");
            }
            userLogs.add(file);
            JsonObject data = new JsonObject();
            data.addProperty("file_name", file.fileName);
            return data;
        });
    }
}
