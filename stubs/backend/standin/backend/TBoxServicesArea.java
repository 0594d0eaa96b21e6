/*
 * Part of the backend stand-in (see BackendServer): the pioneer T-Box cloud's security-warning
 * endpoints (alarm list, unread count, alarm settings, read/delete operations) and the vehicle's
 * last position. Requests carry a JSON body naming the box by its serial number ("sn"). What the
 * box itself would upload (its warnings and position) is put in with report() and locate(). The
 * GPS cloud's list (v1/alarm/list, form fields) serves a vehicle without a pioneer serial by its
 * unique code, from the same warnings (report() with the code as the box's name), its last
 * position (v1/location/last), its alarm switches (v1/alarm/switchstatus, v1/alarm/switch) and
 * the read of a warning (v1/alarm/read).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TBoxServicesArea implements BackendServer.Area {

    private static final Gson GSON = new Gson();

    /** One warning that a box reported. */
    public static final class Warning {
        int id;
        String sn;
        int type;
        boolean read;
        long time;
        String content;
        String lat;
        String lng;
    }

    /** What the cloud knows of one box. */
    public static final class Box {
        public final List<Warning> warnings = new ArrayList<>();
        public final Map<String, String> config = new LinkedHashMap<>();
        /** The GPS cloud's alarm switches (1 on): knock, low power, power cut (alarm types 1-3). */
        public final int[] switches = {1, 1, 1};
        String lat;
        String lng;
        long gpsTime;
    }

    private final AtomicInteger ids = new AtomicInteger(0);
    public final Map<String, Box> boxes = new ConcurrentHashMap<>();

    public Box box(String sn) {
        return boxes.computeIfAbsent(sn, k -> new Box());
    }

    /** A warning as the box uploads it; returns its id. */
    public int report(String sn, int type, String content, String lat, String lng) {
        Warning w = new Warning();
        w.id = ids.incrementAndGet();
        w.sn = sn;
        w.type = type;
        w.content = content;
        w.lat = lat;
        w.lng = lng;
        w.time = System.currentTimeMillis() / 1000;
        Box box = box(sn);
        synchronized (box) {
            box.warnings.add(0, w);
        }
        return w.id;
    }

    /** The position that the box uploads. */
    public void locate(String sn, String lat, String lng, long gpsTime) {
        Box box = box(sn);
        box.lat = lat;
        box.lng = lng;
        box.gpsTime = gpsTime;
    }

    @Override
    public void register(BackendServer server) {
        server.route("alarm/list", call -> {
            JsonObject body = body(call);
            Box box = box(require(body, "sn"));
            // type "0" (or none) lists every type
            String type = "0".equals(text(body, "type")) ? null : text(body, "type");
            int page = Math.max(1, number(body, "page", 1));
            int size = Math.max(1, number(body, "pagesize", 20));
            List<Warning> found = new ArrayList<>();
            synchronized (box) {
                for (Warning w : box.warnings) {
                    if (type == null || type.equals(String.valueOf(w.type))) {
                        found.add(w);
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                list.add(GSON.toJsonTree(found.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", found.size());
            data.add("list", list);
            return data;
        });
        server.route("alarm/unread", call -> {
            Box box = box(require(body(call), "sn"));
            int total = 0;
            synchronized (box) {
                for (Warning w : box.warnings) {
                    total += w.read ? 0 : 1;
                }
            }
            return total(total);
        });
        server.route("alarm/config", call -> GSON.toJsonTree(box(require(body(call), "sn")).config));
        server.route("alarm/configset", call -> {
            JsonObject body = body(call);
            Box box = box(require(body, "sn"));
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!"sn".equals(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    box.config.put(e.getKey(), e.getValue().getAsString());
                }
            }
            return GSON.toJsonTree(box.config);
        });
        // operate "1": mark one warning (id) read; "2": delete a box's warnings of one type and
        // answer how many went.
        server.route("alarm/operate", call -> {
            JsonObject body = body(call);
            String operate = require(body, "operate");
            if ("1".equals(operate)) {
                return read(Integer.parseInt(require(body, "id")));
            }
            if ("2".equals(operate)) {
                Box box = box(require(body, "sn"));
                String type = require(body, "type");
                int before;
                synchronized (box) {
                    before = box.warnings.size();
                    box.warnings.removeIf(w -> type.equals(String.valueOf(w.type)));
                    return total(before - box.warnings.size());
                }
            }
            throw new BackendServer.Failure(400, "unknown operate " + operate);
        });
        server.route("device/location", call -> {
            Box box = box(require(body(call), "sn"));
            if (box.lat == null) {
                return null;
            }
            JsonObject data = new JsonObject();
            data.addProperty("lat", box.lat);
            data.addProperty("long", box.lng);
            data.addProperty("gps_time", box.gpsTime);
            return data;
        });
        // The GPS cloud's alarm list of a vehicle without a pioneer serial: its warnings are kept
        // under its unique code ("code"); type 0 lists every type; page and limit page the list.
        server.route("v1/alarm/list", 200, call -> {
            server.store.account(call);
            Box box = box(call.require("code"));
            int type = Integer.parseInt(call.require("type"));
            int page = Math.max(1, Integer.parseInt(call.require("page")));
            int limit = Math.max(1, Integer.parseInt(call.require("limit")));
            List<Warning> found = new ArrayList<>();
            synchronized (box) {
                for (Warning w : box.warnings) {
                    if (type == 0 || type == w.type) {
                        found.add(w);
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
                Warning w = found.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("id", w.id);
                item.addProperty("code", w.sn);
                item.addProperty("name", w.content);
                item.addProperty("latitude", w.lat);
                item.addProperty("longitude", w.lng);
                item.addProperty("is_read", w.read ? 1 : 0);
                item.addProperty("create_time", w.time);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", found.size());
            data.add("list", list);
            return data;
        });
        // The GPS cloud's read of one warning (id), as operate "1" marks it.
        server.route("v1/alarm/read", call -> {
            server.store.account(call);
            return read(Integer.parseInt(call.require("id")));
        });
        // The GPS cloud's last position of a vehicle, by its unique code (no data while none is known).
        server.route("v1/location/last", call -> {
            server.store.account(call);
            Box box = box(call.require("code"));
            if (box.lat == null) {
                return null;
            }
            JsonObject data = new JsonObject();
            data.addProperty("latitude", Double.parseDouble(box.lat));
            data.addProperty("longitude", Double.parseDouble(box.lng));
            data.addProperty("create_time", box.gpsTime);
            return data;
        });
        // The GPS cloud's alarm switches of a vehicle, by its unique code; code 200 as the
        // settings screen checks.
        server.route("v1/alarm/switchstatus", 200, call -> {
            server.store.account(call);
            return switches(box(call.require("code")));
        });
        server.route("v1/alarm/switch", 200, call -> {
            server.store.account(call);
            Box box = box(call.require("code"));
            int type = Integer.parseInt(call.require("type"));
            int on = Integer.parseInt(call.require("switch"));
            if (type < 1 || type > 3 || on < 0 || on > 1) {
                throw new BackendServer.Failure(400, "bad alarm type or switch");
            }
            box.switches[type - 1] = on;
            return switches(box);
        });
    }

    private JsonObject read(int id) throws BackendServer.Failure {
        for (Box box : boxes.values()) {
            synchronized (box) {
                for (Warning w : box.warnings) {
                    if (w.id == id) {
                        w.read = true;
                        return total(1);
                    }
                }
            }
        }
        throw new BackendServer.Failure(404, "no such warning");
    }

    private static JsonObject switches(Box box) {
        JsonObject data = new JsonObject();
        data.addProperty("knock_alarm", box.switches[0]);
        data.addProperty("low_power_alarm", box.switches[1]);
        data.addProperty("no_power_alarm", box.switches[2]);
        return data;
    }

    private static JsonObject total(int total) {
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        return data;
    }

    private static JsonObject body(Call call) throws BackendServer.Failure {
        try {
            JsonElement e = GSON.fromJson(new String(call.body, StandardCharsets.UTF_8), JsonElement.class);
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        throw new BackendServer.Failure(400, "JSON body expected");
    }

    private static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String require(JsonObject body, String name) throws BackendServer.Failure {
        String value = text(body, name);
        if (value == null || value.isEmpty()) {
            throw new BackendServer.Failure(400, "missing " + name);
        }
        return value;
    }

    private static int number(JsonObject body, String name, int fallback) {
        try {
            return Integer.parseInt(text(body, name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
