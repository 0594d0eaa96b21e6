/*
 * Part of the backend stand-in (see BackendServer): the rides a unit uploaded, by the unit's code
 * (its TUC): the months it has rides in (v1/ride/month, "yyyy-MM", oldest first) and one month's
 * rides page by page (v1/ride/list, newest first; page 0 or 1 is the first). addRide puts a ride
 * in as the unit's upload would (start_time and end_time in ms, the fields the app reads).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RideRecordArea implements BackendServer.Area {

    /** Rides by the unit's code. */
    public final Map<String, List<JsonObject>> rides = new ConcurrentHashMap<>();

    public void addRide(String code, JsonObject ride) {
        rides.computeIfAbsent(code, k -> new CopyOnWriteArrayList<>()).add(ride.deepCopy());
    }

    private static String month(JsonObject ride) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date(ride.get("start_time").getAsLong()));
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("v1/ride/month", call -> {
            store.account(call);
            TreeSet<String> months = new TreeSet<>();
            for (JsonObject ride : rides.getOrDefault(call.require("code"), List.of())) {
                months.add(month(ride));
            }
            JsonArray data = new JsonArray();
            months.forEach(data::add);
            return data;
        });
        server.route("v1/ride/list", call -> {
            store.account(call);
            String query = call.fields.getOrDefault("query", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject ride : rides.getOrDefault(call.require("code"), List.of())) {
                if (query.isEmpty() || query.equals(month(ride))) {
                    found.add(ride);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject r) -> r.get("start_time").getAsLong()).reversed());
            return BackendServer.page(call, "limit", found, "total");
        });
    }
}
