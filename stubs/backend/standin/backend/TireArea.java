/*
 * Part of the backend stand-in (see BackendServer): the tyre pressure alerts that the app reports
 * for a unit (v3/tire/pressure/alert) and lists per unit (v2/tire/pressure/alertlist), per
 * account, in memory.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TireArea implements BackendServer.Area {

    /** Reported alerts per account id, newest first. */
    public final Map<Long, List<JsonObject>> alerts = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        server.route("v3/tire/pressure/alert", call -> {
            Store.Account account = server.store.account(call);
            JsonObject alert = new JsonObject();
            alert.addProperty("mac_addr", call.require("mac_addr"));
            alert.addProperty("longitude", call.require("longitude"));
            alert.addProperty("latitude", call.require("latitude"));
            alert.addProperty("type", Integer.parseInt(call.require("type")));
            alert.addProperty("pressure", Float.parseFloat(call.require("pressure")));
            alert.addProperty("temperature", Integer.parseInt(call.require("temperature")));
            alert.addProperty("create_time", System.currentTimeMillis() / 1000);
            alerts.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>()).add(0, alert);
            return alert;
        });
        server.route("v2/tire/pressure/alertlist", call -> {
            // without a unit (mac_addr), all the rider's alerts
            String unit = call.fields.get("mac_addr");
            JsonArray items = new JsonArray();
            for (JsonObject alert : alerts.getOrDefault(server.store.account(call).id, List.of())) {
                if (unit == null || unit.isEmpty() || unit.equals(alert.get("mac_addr").getAsString())) {
                    items.add(alert);
                }
            }
            return items;
        });
    }
}
