/*
 * Part of the backend stand-in (see BackendServer): the T-Box cloud's electronic fence of a vehicle
 * (its unique code, "uuid"): whether the fence alarm is on, its kind (0 drive-in, 1 drive-out), its
 * radius in km and its centre. The fence is kept with the vehicle's alarm settings (TBoxArea), so the
 * "fence_alarm" switch that api/car/alarmConfigSave stores is the one the fence reads.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;

public final class FenceArea implements BackendServer.Area {

    private static final String[] FIELDS = {"fence_alarm", "fence_alarm_type", "fence_alarm_km", "longitude", "latitude"};

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/car/fenceConfigInfo", call -> {
            store.account(call);
            String uuid = call.require("uuid");
            return fence(uuid, server.tbox.vehicle(uuid).alarm);
        });
        server.route("api/car/fenceConfigSave", call -> {
            store.account(call);
            String uuid = call.require("uuid");
            int radius = Integer.parseInt(call.require("fence_alarm_km"));
            if (radius <= 0) {
                throw new BackendServer.Failure(400, "fence_alarm_km must be above 0");
            }
            Map<String, String> alarm = server.tbox.vehicle(uuid).alarm;
            synchronized (alarm) {
                for (String field : FIELDS) {
                    alarm.put(field, call.require(field));
                }
            }
            return fence(uuid, alarm);
        });
    }

    private static JsonObject fence(String uuid, Map<String, String> alarm) {
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        data.addProperty("fence_alarm", Integer.parseInt(alarm.getOrDefault("fence_alarm", "0")));
        data.addProperty("fence_alarm_type", Integer.parseInt(alarm.getOrDefault("fence_alarm_type", "0")));
        data.addProperty("fence_alarm_km", Integer.parseInt(alarm.getOrDefault("fence_alarm_km", "0")));
        data.addProperty("longitude", Double.parseDouble(alarm.getOrDefault("longitude", "0")));
        data.addProperty("latitude", Double.parseDouble(alarm.getOrDefault("latitude", "0")));
        return data;
    }
}
