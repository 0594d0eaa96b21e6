/*
 * Part of the backend stand-in (see BackendServer): the offline maps for the device's built-in
 * navigation. A test (or whoever runs the server) publishes the cities by group, each with its map
 * version, size and download address; the city list is served as published, and an update is
 * reported for a version older than the newest published one.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OfflineMapArea implements BackendServer.Area {

    /** The groups of cities, in the order they are listed. */
    public final List<JsonObject> groups = new CopyOnWriteArrayList<>();

    /** Publishes a city's map in a group (the group is made on first use). */
    public void publish(String group, String name, String adcode, long size, String version, String url) {
        JsonObject target = null;
        for (JsonObject g : groups) {
            if (group.equals(g.get("title").getAsString())) {
                target = g;
            }
        }
        if (target == null) {
            target = new JsonObject();
            target.addProperty("title", group);
            target.add("cities", new JsonArray());
            groups.add(target);
        }
        JsonObject city = new JsonObject();
        city.addProperty("name", name);
        city.addProperty("adcode", adcode);
        city.addProperty("size", size);
        city.addProperty("version", version);
        city.addProperty("url", url);
        target.getAsJsonArray("cities").add(city);
    }

    /** The newest version published, or "" when there is none. */
    public String newestVersion() {
        String newest = "";
        for (JsonObject g : groups) {
            for (com.google.gson.JsonElement c : g.getAsJsonArray("cities")) {
                String version = c.getAsJsonObject().get("version").getAsString();
                if (version.compareTo(newest) > 0) {
                    newest = version;
                }
            }
        }
        return newest;
    }

    @Override
    public void register(BackendServer server) {
        server.route("api/offline_map/city_list", call -> {
            call.require("token");
            JsonArray list = new JsonArray();
            groups.forEach(list::add);
            return list;
        });
        server.route("api/offline_map/check_update", call -> {
            call.require("token");
            String version = call.require("version");
            if (version.compareTo(newestVersion()) >= 0) {
                throw new BackendServer.Failure(204, "up to date");
            }
            JsonObject newer = new JsonObject();
            newer.addProperty("version", newestVersion());
            return newer;
        });
    }
}
