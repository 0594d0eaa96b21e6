/*
 * Part of the backend stand-in (see BackendServer): the T-Box cloud's center-control endpoints —
 * authorised users of a vehicle, the Bluetooth digital key, sound effects, the alarm settings
 * (lost mode among them), the unit's last report (T-Box info), vehicle status with self-inspection,
 * and battery readings. State is kept per vehicle (its unique code, "uuid"); what the vehicle itself
 * would report (its info, status readings, inspection subjects, faults, battery readings) is set on
 * its Vehicle, as the unit would upload it.
 * The caller's permissions on its vehicles come from CarBindArea's owners and the authorised users.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TBoxArea implements BackendServer.Area {

    /** Status code of a call about a user or sound that doesn't exist. */
    public static final int NOT_FOUND = 404;

    private static final Gson GSON = new Gson();

    /** One authorised user of a vehicle, with the fields the app sends and reads. */
    public static final class AuthorisedUser {
        public int id;
        public String uuid;
        public String name;
        public String mobile;
        public String email;
        public int type;
        public int status = 1;
        public int rc;
        public int dk;
        public int avl;
        Integer avl_mode;
        String avl_lat_lon;
        long create_time;
        public long expire_time;
    }

    /** A sound of a user's library. */
    public static final class Sound {
        public int id;
        public String name;
        String file;
        String key;
        public transient byte[] bytes;
    }

    /** What the cloud knows of one vehicle. */
    public static final class Vehicle {
        public final List<AuthorisedUser> users = new ArrayList<>();
        public int keyState;
        public int keyRange = 2;
        public final Map<String, String> voice = new LinkedHashMap<>();
        public final Map<String, String> alarm = new LinkedHashMap<>();
        /** The unit's last report as the T-Box info gives it (electricity, status, update_time, ...). */
        public final Map<String, String> info = new LinkedHashMap<>();
        /** Status readings the unit reported: name -> value. */
        public final Map<String, String> status = new LinkedHashMap<>();
        /** Inspection subjects: alias -> name. */
        public final Map<String, String> subjects = new LinkedHashMap<>();
        /** Aliases of the subjects the unit found faulty. */
        public final Set<String> faults = ConcurrentHashMap.newKeySet();
        /**
         * Battery readings by month ("yyyy-MM"): battery voltage, inside voltage, heat, each a JSON
         * list of days with their max and min ({"date":"2024-05-16","max":..,"min":..}).
         */
        public final Map<String, String[]> battery = new LinkedHashMap<>();
        long inspectionStarted;
        /** State of the unit's own upgrade as it reports it: 1 upgrading, 502 done, else failed; 0 none. */
        public int upgradeStatus;
        /** The unit's SIM card as the carrier reports it (iccid, expire_date, ...); empty: no card known. */
        public final Map<String, String> sim = new LinkedHashMap<>();
    }

    private final AtomicInteger ids = new AtomicInteger(0);
    public final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    /** Sound libraries by account id. */
    public final Map<Long, List<Sound>> sounds = new ConcurrentHashMap<>();
    /** The shop's SIM data plans (renewals, add-on packs), each as the app reads it: product_id, title, price, type (its category). */
    public final List<JsonObject> simRenewals = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<JsonObject> simPackages = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Vehicle vehicle(String uuid) {
        return vehicles.computeIfAbsent(uuid, k -> {
            Vehicle v = new Vehicle();
            v.voice.put("voice", "1");
            v.voice.put("volume", "50");
            // the chosen sounds, each the JSON of its SoundEffectEntity; "" while none is chosen
            v.voice.put("power_voice", "");
            v.voice.put("down_voice", "");
            v.voice.put("alarm_voice", "");
            v.alarm.put("is_lose", "0");
            return v;
        });
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        // authorised users
        server.route("api/car/authorize/lists", call -> {
            store.account(call);
            synchronized (this) {
                return GSON.toJsonTree(vehicle(call.require("uuid")).users);
            }
        });
        server.route("api/car/authorize/info", call -> {
            Store.Account account = store.account(call);
            synchronized (this) {
                for (AuthorisedUser u : vehicle(call.require("uuid")).users) {
                    if (account.mobile.equals(u.mobile)) {
                        return GSON.toJsonTree(u);
                    }
                }
            }
            throw new BackendServer.Failure(NOT_FOUND, "not authorised");
        });
        server.route("api/car/authorize/detail", call -> {
            store.account(call);
            return GSON.toJsonTree(user(Integer.parseInt(call.require("id"))));
        });
        server.route("api/car/authorize/save", call -> {
            store.account(call);
            synchronized (this) {
                String id = call.fields.get("id");
                AuthorisedUser u;
                if (id == null || id.isEmpty()) {
                    u = new AuthorisedUser();
                    u.id = ids.incrementAndGet();
                    u.uuid = call.require("uuid");
                    u.create_time = System.currentTimeMillis() / 1000;
                    vehicle(u.uuid).users.add(u);
                } else {
                    u = user(Integer.parseInt(id));
                }
                u.name = call.require("name");
                u.mobile = call.fields.get("mobile");
                u.email = call.fields.get("email");
                if ((u.mobile == null || u.mobile.isEmpty()) && (u.email == null || u.email.isEmpty())) {
                    throw new BackendServer.Failure(400, "mobile or email required");
                }
                u.type = intField(call, "type", 0);
                u.expire_time = intField(call, "expire_time", 0);
                u.rc = intField(call, "rc", 0);
                u.dk = intField(call, "dk", 0);
                u.avl = intField(call, "avl", 0);
                String mode = call.fields.get("avl_mode");
                u.avl_mode = mode == null || mode.isEmpty() ? null : Integer.valueOf(mode);
                u.avl_lat_lon = call.fields.get("avl_lat_lon");
                u.status = 1;
                return GSON.toJsonTree(u);
            }
        });
        server.route("api/car/authorize/delete", call -> {
            store.account(call);
            synchronized (this) {
                AuthorisedUser u = user(Integer.parseInt(call.require("id")));
                vehicle(u.uuid).users.remove(u);
            }
            return new JsonObject();
        });
        // digital key
        server.route("api/car/bluetoothunlock/info", call -> {
            store.account(call);
            Vehicle v = vehicle(call.require("uuid"));
            JsonObject data = new JsonObject();
            data.addProperty("state", v.keyState);
            data.addProperty("range", v.keyRange);
            return data;
        });
        server.route("api/car/bluetoothunlock/handle", call -> {
            store.account(call);
            Vehicle v = vehicle(call.require("uuid"));
            v.keyState = intField(call, "state", v.keyState);
            v.keyRange = intField(call, "range", v.keyRange);
            JsonObject data = new JsonObject();
            data.addProperty("state", v.keyState);
            data.addProperty("range", v.keyRange);
            return data;
        });
        // sound effects
        server.route("api/car/voice/configInfo", call -> {
            store.account(call);
            return config(vehicle(call.require("uuid")).voice);
        });
        server.route("api/car/voice/configSave", call -> {
            store.account(call);
            Vehicle v = vehicle(call.require("uuid"));
            for (String key : new String[]{"voice", "volume", "power_voice", "down_voice", "alarm_voice"}) {
                if (call.fields.containsKey(key)) {
                    v.voice.put(key, call.fields.get(key));
                }
            }
            return config(v.voice);
        });
        server.route("api/car/voice/my", call -> {
            Store.Account account = store.account(call);
            return GSON.toJsonTree(library(account));
        });
        server.route("api/car/voice/add", call -> {
            Store.Account account = store.account(call);
            Call.Upload upload = call.uploads.get("file");
            if (upload == null) {
                throw new BackendServer.Failure(400, "missing file");
            }
            Sound s = new Sound();
            s.id = ids.incrementAndGet();
            s.name = call.require("name");
            s.key = "voice_" + s.id;
            s.file = upload.fileName;
            s.bytes = upload.bytes;
            library(account).add(s);
            return GSON.toJsonTree(s);
        });
        server.route("api/car/voice/delete", call -> {
            Store.Account account = store.account(call);
            int id = Integer.parseInt(call.require("id"));
            if (!library(account).removeIf(s -> s.id == id)) {
                throw new BackendServer.Failure(NOT_FOUND, "no such sound");
            }
            return new JsonObject();
        });
        // alarm settings (lost mode is its "is_lose")
        // the unit's SIM card; when none is known, a card with an empty ICCID and status -1 (unknown)
        server.route("api/car/iccid/info", call -> {
            store.account(call);
            Vehicle v = vehicle(call.require("uuid"));
            return v.sim.isEmpty() ? config(Map.of("iccid", "", "status", "-1")) : config(v.sim);
        });
        // the SIM data plans on sale in the category asked for ("type")
        server.route("pay/v1/sim/renewinfo", call -> simPlans(store, call, simRenewals));
        server.route("pay/v1/sim/package", call -> simPlans(store, call, simPackages));
        server.route("api/car/alarmConfigInfo", call -> {
            store.account(call);
            return config(vehicle(call.require("uuid")).alarm);
        });
        server.route("api/car/alarmConfigSave", call -> {
            store.account(call);
            Vehicle v = vehicle(call.require("uuid"));
            for (Map.Entry<String, String> e : call.fields.entrySet()) {
                if (!e.getKey().equals("token") && !e.getKey().equals("uuid")) {
                    v.alarm.put(e.getKey(), e.getValue());
                }
            }
            return config(v.alarm);
        });
        // the unit's upgrade progress
        server.route("api/car/tbox/getTboxDeviceStatus", call -> {
            store.account(call);
            Vehicle v = vehicle(call.require("tuc"));
            if (v.upgradeStatus == 0) {
                throw new BackendServer.Failure(NOT_FOUND, "no upgrade task");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", v.upgradeStatus);
            return data;
        });
        // the unit's last report (battery, state, position, update time)
        server.route("api/car/tbox/info", call -> {
            store.account(call);
            return config(vehicle(call.require("uuid")).info);
        });
        // vehicle status and self-inspection
        server.route("api/car/tbox/vehicleStatus", call -> {
            store.account(call);
            JsonArray list = new JsonArray();
            vehicle(call.require("uuid")).status.forEach((name, value) -> {
                JsonObject item = new JsonObject();
                item.addProperty("name", name);
                item.addProperty("value", value);
                list.add(item);
            });
            return list;
        });
        server.route("api/car/tbox/productColumns", call -> {
            store.account(call);
            JsonArray list = new JsonArray();
            vehicle(call.require("uuid")).subjects.forEach((alias, name) -> {
                JsonObject item = new JsonObject();
                item.addProperty("alias", alias);
                item.addProperty("name", name);
                list.add(item);
            });
            return list;
        });
        server.route("api/car/tbox/inspectHandle", call -> {
            store.account(call);
            vehicle(call.require("uuid")).inspectionStarted = System.currentTimeMillis() / 1000;
            return new JsonObject();
        });
        server.route("api/car/tbox/inspectInfo", call -> {
            store.account(call);
            Vehicle v = vehicle(call.require("uuid"));
            JsonObject data = new JsonObject();
            JsonObject alias = new JsonObject();
            // An inspection the rider started is done when the app asks after it (the asked time is
            // the app's own clock, taken after the start's reply), pending while none was started.
            boolean done = v.inspectionStarted > 0;
            data.addProperty("status", done ? (v.faults.isEmpty() ? 1 : 2) : 0);
            if (done) {
                for (String a : v.subjects.keySet()) {
                    alias.addProperty(a, v.faults.contains(a) ? 1 : 0);
                }
            }
            data.add("alias", alias);
            data.addProperty("update_time", v.inspectionStarted);
            return data;
        });
        // the caller's permissions on each of the vehicles named (comma-separated TUCs): type 1 for
        // the vehicle it is bound to (everything), type 2 with the granted auth codes ("rc", "dk",
        // "avl") and the grant's expiry where it is an authorised user; other vehicles are left out
        server.route("api/vehicle/user_permissions", call -> {
            Store.Account account = store.account(call);
            JsonArray list = new JsonArray();
            for (String uuid : call.require("tucs").split(",")) {
                JsonObject item = new JsonObject();
                item.addProperty("uuid", uuid);
                JsonArray auth = new JsonArray();
                if (Long.valueOf(account.id).equals(server.carBinds.owners.get(uuid))) {
                    item.addProperty("type", 1);
                } else {
                    AuthorisedUser granted = null;
                    synchronized (this) {
                        for (AuthorisedUser u : vehicle(uuid).users) {
                            granted = account.mobile.equals(u.mobile) && u.status == 1 ? u : granted;
                        }
                    }
                    if (granted == null) {
                        continue;
                    }
                    item.addProperty("type", 2);
                    item.addProperty("expire_time", granted.expire_time);
                    item.addProperty("avl_mode", granted.avl_mode == null ? 0 : granted.avl_mode);
                    item.addProperty("avl_lat_lon", granted.avl_lat_lon);
                    int[] flags = {granted.rc, granted.dk, granted.avl};
                    String[] codes = {"rc", "dk", "avl"};
                    for (int i = 0; i < codes.length; i++) {
                        if (flags[i] == 1) {
                            auth.add(codes[i]);
                        }
                    }
                }
                item.add("auth", auth);
                list.add(item);
            }
            return list;
        });
        // battery readings
        server.route("api/car/select/time", call -> {
            store.account(call);
            return GSON.toJsonTree(new ArrayList<>(vehicle(call.require("uuid")).battery.keySet()));
        });
        server.route("api/car/tbox/batteryDynamics", call -> {
            store.account(call);
            // the app asks by a time in the month (epoch ms); readings are kept by month
            String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US)
                    .format(new java.util.Date(Long.parseLong(call.require("time"))));
            String[] readings = vehicle(call.require("uuid")).battery.get(month);
            if (readings == null) {
                throw new BackendServer.Failure(NOT_FOUND, "no readings for that month");
            }
            JsonObject data = new JsonObject();
            data.addProperty("battery_voltage", readings[0]);
            data.addProperty("inside_voltage", readings[1]);
            data.addProperty("battery_heat", readings[2]);
            return data;
        });
    }

    private AuthorisedUser user(int id) throws BackendServer.Failure {
        synchronized (this) {
            for (Vehicle v : vehicles.values()) {
                for (AuthorisedUser u : v.users) {
                    if (u.id == id) {
                        return u;
                    }
                }
            }
        }
        throw new BackendServer.Failure(NOT_FOUND, "no such user");
    }

    private List<Sound> library(Store.Account account) {
        return sounds.computeIfAbsent(account.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static JsonArray simPlans(Store store, Call call, List<JsonObject> plans) throws BackendServer.Failure {
        store.account(call);
        String type = call.require("type");
        JsonArray list = new JsonArray();
        for (JsonObject plan : plans) {
            if (type.equals(plan.get("type").getAsString())) {
                list.add(plan);
            }
        }
        return list;
    }

    private static JsonElement config(Map<String, String> values) {
        JsonObject data = new JsonObject();
        values.forEach((k, v) -> {
            try {
                data.addProperty(k, Long.parseLong(v));
            } catch (NumberFormatException e) {
                data.addProperty(k, v);
            }
        });
        return data;
    }

    private static int intField(Call call, String name, int fallback) {
        String value = call.fields.get(name);
        return value == null || value.isEmpty() ? fallback : (int) Long.parseLong(value);
    }
}
