/*
 * Part of the backend stand-in (see BackendServer): the rider's saved roads (My collections):
 * listed page by page, renamed, deleted, and a road's detail with its ends and track file. The
 * roads start empty; addRoad puts one in as the route page would save it.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class RoadArea implements BackendServer.Area {

    private final AtomicInteger ids = new AtomicInteger();
    /** Saved roads by account id, newest first. */
    public final Map<Long, List<JsonObject>> roads = new ConcurrentHashMap<>();

    /** Saves a road for the account: its name, ends (address, lat, lon) and track file; returns its id. */
    public int addRoad(Store.Account account, String name, String startAddress, String startLat, String startLon,
                       String endAddress, String endLat, String endLon, String file) {
        JsonObject road = new JsonObject();
        int id = ids.incrementAndGet();
        road.addProperty("id", id);
        road.addProperty("name", name);
        road.addProperty("start_address", startAddress);
        road.addProperty("start_lat", startLat);
        road.addProperty("start_lon", startLon);
        road.addProperty("end_address", endAddress);
        road.addProperty("end_lat", endLat);
        road.addProperty("end_lon", endLon);
        road.addProperty("file", file);
        roads.computeIfAbsent(account.id, k -> new CopyOnWriteArrayList<>()).add(0, road);
        return id;
    }

    private JsonObject road(List<JsonObject> list, Call call) throws BackendServer.Failure {
        int id = Integer.parseInt(call.require("id"));
        for (JsonObject road : list) {
            if (road.get("id").getAsInt() == id) {
                return road;
            }
        }
        throw new BackendServer.Failure(404, "no such road");
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/ride_route/lists", call -> {
            return BackendServer.page(call, "size", roads.getOrDefault(store.account(call).id, List.of()), "count");
        });
        server.route("api/ride_route/rename", call -> {
            JsonObject road = road(roads.getOrDefault(store.account(call).id, List.of()), call);
            road.addProperty("name", call.require("name"));
            return road;
        });
        server.route("api/ride_route/delete", call -> {
            List<JsonObject> list = roads.getOrDefault(store.account(call).id, List.of());
            list.remove(road(list, call));
            return new JsonObject();
        });
        // The app asks for a road's detail by its id alone, without a token.
        server.route("api/ride_route/detail", call -> {
            for (List<JsonObject> list : roads.values()) {
                try {
                    return road(list, call);
                } catch (BackendServer.Failure notHere) {
                    // the road is another account's
                }
            }
            throw new BackendServer.Failure(404, "no such road");
        });
    }
}
