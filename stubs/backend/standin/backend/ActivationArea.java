/*
 * Part of the backend stand-in (see BackendServer): device activation. A vehicle unit asks for its
 * unique code (tuc) with its activation key and is then activated with the key carrying that code;
 * a T-Box without Bluetooth is activated by its IMEI. T-Boxes are known here once a test or run
 * adds them (addTBox).
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivationArea implements BackendServer.Area {

    /** App status code: no T-Box with this IMEI. */
    public static final int IMEI_UNKNOWN = 30601;

    /** The unique code given to each activation key. */
    public final Map<String, String> tucs = new ConcurrentHashMap<>();
    /** Activation keys (with their tuc) the server activated. */
    public final Set<String> activated = ConcurrentHashMap.newKeySet();
    /** T-Boxes by IMEI: their product and whether they are active. */
    private final Map<String, JsonObject> tboxes = new ConcurrentHashMap<>();

    /** A T-Box of a product (name, model, cover, guide form) with its Bluetooth mac. */
    public void addTBox(String imei, String name, String model, String cover, int formCode, String mac) {
        JsonObject info = new JsonObject();
        info.addProperty("name", name);
        info.addProperty("model", model);
        info.addProperty("cover", cover);
        info.addProperty("form_code", formCode);
        info.addProperty("st_mac_addr", mac);
        JsonObject carData = new JsonObject();
        carData.addProperty("status", 0);
        carData.addProperty("uuid", "");
        carData.addProperty("iccid", "");
        info.add("car_data", carData);
        tboxes.put(imei, info);
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/car/unique", call -> {
            store.account(call);
            String key = call.require("version");
            JsonObject data = new JsonObject();
            data.addProperty("tuc", tucs.computeIfAbsent(key, k -> UUID.randomUUID().toString().replace("-", "").substring(0, 16)));
            return data;
        });
        server.route("api/car/active", call -> {
            store.account(call);
            activated.add(call.require("version"));
            return new JsonObject();
        });
        server.route("api/car/tbox/getNoBluetoothProductInfo", call -> {
            store.account(call);
            return tbox(call.require("imei"));
        });
        server.route("api/car/tbox/noBluetoothActive", call -> {
            store.account(call);
            JsonObject carData = tbox(call.require("imei")).getAsJsonObject("car_data");
            carData.addProperty("status", 1);
            carData.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
            return new JsonObject();
        });
        server.route("api/car/tbox/isActive", call -> {
            store.account(call);
            return tbox(call.require("imei")).getAsJsonObject("car_data");
        });
    }

    private JsonObject tbox(String imei) throws BackendServer.Failure {
        JsonObject info = tboxes.get(imei);
        if (info == null) {
            throw new BackendServer.Failure(IMEI_UNKNOWN, "unknown imei");
        }
        return info;
    }
}
