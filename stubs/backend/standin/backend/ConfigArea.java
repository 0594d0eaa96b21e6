/*
 * Part of the backend stand-in (see BackendServer): the app's global settings (api/config), asked
 * for without a token. They are kept here as the app reads them (GlobalSettings); a test or run
 * changes them, e.g. has_burying_point 1 switches the app's analytics on.
 */
package standin.backend;

import com.google.gson.JsonObject;

public final class ConfigArea implements BackendServer.Area {

    /** The settings as the app reads them. */
    public final JsonObject settings = new JsonObject();

    public ConfigArea() {
        settings.addProperty("has_burying_point", 0);
        settings.addProperty("ota_upgrade_min_battery", 40);
    }

    @Override
    public void register(BackendServer server) {
        server.route("api/config", call -> settings.deepCopy());
    }
}
