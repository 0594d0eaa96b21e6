/*
 * Part of the backend stand-in (see BackendServer): the app's log and bug-report uploads, kept in
 * memory in arrival order.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogArea implements BackendServer.Area {

    /** Log lines sent as text (api/log/record) and log URLs reported (api/report). */
    public final List<String> records = new CopyOnWriteArrayList<>();

    /** Files uploaded (api/appLog: log archives, api/v2/appPointSave: app events, api/sample/upload: samples). */
    public final List<Call.Upload> files = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer server) {
        server.route("api/log/record", call -> {
            records.add(call.require("log"));
            return count();
        });
        server.route("api/report", call -> {
            server.store.account(call);
            records.add(call.require("log_url"));
            return count();
        });
        BackendServer.Handler upload = call -> {
            if (call.uploads.isEmpty()) {
                throw new BackendServer.Failure(400, "missing file");
            }
            files.addAll(call.uploads.values());
            JsonObject data = count();
            data.addProperty("file_name", call.uploads.values().iterator().next().fileName);
            return data;
        };
        server.route("api/appLog", upload);
        // the app events file (EventTracker: page views, clicks, navigation, app start)
        server.route("api/v2/appPointSave", upload);
        server.route("api/sample/upload", call -> {
            server.store.account(call);
            return upload.handle(call);
        });
    }

    private JsonObject count() {
        JsonObject data = new JsonObject();
        data.addProperty("records", records.size());
        data.addProperty("files", files.size());
        return data;
    }
}
