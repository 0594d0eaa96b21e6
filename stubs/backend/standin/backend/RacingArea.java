/*
 * Part of the backend stand-in (see BackendServer): the racing runs a unit recorded (type 1 and 2,
 * start and end time in ms, top speed), as the app uploads them (api/competition/save, code 200 as
 * its caller checks), listed per unit and type (api/competition/list), and the unit's rank
 * (api/competition/rate): its quickest run of each type, whose "rate" is the share (0-100) of all
 * units' runs of that type that were not quicker.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RacingArea implements BackendServer.Area {

    private static final Gson GSON = new Gson();
    private static final Comparator<JsonObject> QUICKEST = Comparator.comparingLong(RacingArea::duration);

    /** Runs by the unit's code (its TUC), in arrival order. */
    public final Map<String, List<JsonObject>> runs = new ConcurrentHashMap<>();

    private static long duration(JsonObject run) {
        return run.get("end_time").getAsLong() - run.get("start_time").getAsLong();
    }

    private List<JsonObject> runsOf(String code, int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject run : runs.getOrDefault(code, List.of())) {
            if (run.get("type").getAsInt() == type) {
                found.add(run);
            }
        }
        found.sort(QUICKEST);
        return found;
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/competition/save", 200, call -> {
            store.account(call);
            String code = call.require("code");
            JsonElement data = GSON.fromJson(call.require("data"), JsonElement.class);
            if (data == null || !data.isJsonArray()) {
                throw new BackendServer.Failure(400, "data is not a list of runs");
            }
            List<JsonObject> list = runs.computeIfAbsent(code, k -> new CopyOnWriteArrayList<>());
            for (JsonElement run : data.getAsJsonArray()) {
                JsonObject r = run.getAsJsonObject();
                if (!r.has("type") || !r.has("start_time") || !r.has("end_time")) {
                    throw new BackendServer.Failure(400, "a run needs type, start_time and end_time");
                }
                list.add(r.deepCopy());
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("count", list.size());
            return saved;
        });
        server.route("api/competition/list", call -> {
            store.account(call);
            JsonArray list = new JsonArray();
            runsOf(call.require("code"), Integer.parseInt(call.require("type"))).forEach(list::add);
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            data.add("list", list);
            return data;
        });
        server.route("api/competition/rate", call -> {
            store.account(call);
            String code = call.require("code");
            JsonArray best = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                List<JsonObject> own = runsOf(code, type);
                if (own.isEmpty()) {
                    continue;
                }
                JsonObject run = own.get(0).deepCopy();
                int all = 0;
                int notQuicker = 0;
                for (String unit : runs.keySet()) {
                    for (JsonObject other : runsOf(unit, type)) {
                        all++;
                        notQuicker += duration(other) >= duration(run) ? 1 : 0;
                    }
                }
                run.addProperty("rate", 100f * notQuicker / all);
                best.add(run);
            }
            return best;
        });
    }
}
