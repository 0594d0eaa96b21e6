/*
 * Part of the backend stand-in (see BackendServer): the tire pressure endpoints of the ride part,
 * with each account's paired tire sensors, its thresholds and the readings uploaded, in memory.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RideArea implements BackendServer.Area {

    /** Paired sensor MAC by slot (1 front, 2 rear), per account id. */
    public final Map<Long, Map<Integer, String>> pairedTires = new ConcurrentHashMap<>();

    /** Thresholds by type (0 whole vehicle, 1 front, 2 rear), per account id. */
    public final Map<Long, Map<Integer, JsonObject>> thresholds = new ConcurrentHashMap<>();

    /** Uploaded readings (api/upload_tire_data), in arrival order. */
    public final List<JsonObject> readings = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer server) {
        server.route("api/pair_tire", call -> {
            Store.Account account = server.store.account(call);
            int index = Integer.parseInt(call.require("index"));
            if (index != 1 && index != 2) {
                throw new BackendServer.Failure(400, "bad index");
            }
            tiresOf(account).put(index, call.require("mac"));
            // an object, as TirePairModel reads the reply as an ApiResponse
            JsonObject data = new JsonObject();
            data.add("items", tireList(account));
            return data;
        });
        // TireUtil.fetchTireSettings takes this reply only with code 200.
        server.route("api/get_tire_alarms", 200, call -> {
            JsonObject data = new JsonObject();
            data.add("items", tireList(server.store.account(call)));
            return data;
        });
        server.route("api/get_tire_thresholds", call -> {
            JsonArray items = new JsonArray();
            thresholdsOf(server.store.account(call)).values().forEach(items::add);
            return items;
        });
        server.route("api/upload_tire_data", call -> {
            Store.Account account = server.store.account(call);
            JsonObject reading = new JsonObject();
            reading.addProperty("account", account.id);
            for (String field : new String[]{"mac", "longitude", "latitude", "warning", "lp", "rssi"}) {
                reading.addProperty(field, call.require(field));
            }
            readings.add(reading);
            JsonObject data = new JsonObject();
            data.addProperty("readings", readings.size());
            return data;
        });
    }

    private Map<Integer, String> tiresOf(Store.Account account) {
        return pairedTires.computeIfAbsent(account.id, id -> new TreeMap<>());
    }

    private JsonArray tireList(Store.Account account) {
        JsonArray items = new JsonArray();
        tiresOf(account).forEach((type, mac) -> {
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("mac", mac);
            items.add(item);
        });
        return items;
    }

    /** A new account starts with the usual road-tire limits: 1.8-3.0 bar and 75 degrees. */
    private Map<Integer, JsonObject> thresholdsOf(Store.Account account) {
        return thresholds.computeIfAbsent(account.id, id -> {
            Map<Integer, JsonObject> map = new TreeMap<>();
            for (int type = 0; type <= 2; type++) {
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                item.addProperty("mode", 0);
                item.addProperty("high_pressure", 3.0f);
                item.addProperty("low_pressure", 1.8f);
                item.addProperty("high_temperature", 75f);
                item.addProperty("low_temperature", -20f);
                item.addProperty("alarm_level", 1);
                map.put(type, item);
            }
            return map;
        });
    }
}
