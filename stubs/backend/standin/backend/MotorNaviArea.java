/*
 * Part of the backend stand-in (see BackendServer): motorcycle navigation. The navigation
 * packages on sale (pay/v3/navigate/info; the catalogue starts empty, addPackage fills it), the
 * rider's one free trial (pay/v1/navigate/trial: opened once per account, refused after), the
 * rider's motorcycle (v1/motobike/info/save, query, del) and the navigation licence
 * (pay/v3/navigate/license), which is a licence check: this stand-in always refuses it, and a
 * trial grants no licence.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MotorNaviArea implements BackendServer.Area {

    public final List<JsonObject> packages = new CopyOnWriteArrayList<>();
    /** Accounts (ids) that opened their free trial. */
    public final Set<Long> trials = ConcurrentHashMap.newKeySet();
    /** Each account's motorcycle, as the app saved it. */
    public final Map<Long, JsonObject> motorcycles = new ConcurrentHashMap<>();

    /** Puts a package on sale: its navigation type, category, title, price, original price and days. */
    public void addPackage(int type, int cate, String title, float price, float originalPrice, int days) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("cate", cate);
        item.addProperty("title", title);
        item.addProperty("price", price);
        item.addProperty("original_price", originalPrice);
        item.addProperty("time", days);
        item.addProperty("sku_name", "navi_" + type + "_" + days);
        packages.add(item);
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("pay/v3/navigate/info", call -> {
            store.account(call);
            JsonArray list = new JsonArray();
            packages.forEach(list::add);
            return list;
        });
        server.route("pay/v1/navigate/trial", call -> {
            if (!trials.add(store.account(call).id)) {
                throw new BackendServer.Failure(409, "the free trial was used already");
            }
            return new JsonObject();
        });
        server.route("pay/v3/navigate/license", call -> {
            store.account(call);
            throw new BackendServer.Failure(403, "no navigation licence");
        });
        server.route("v1/motobike/info/save", call -> {
            Store.Account account = store.account(call);
            JsonObject motorcycle = new JsonObject();
            for (String field : new String[]{"type", "displacement", "brand_id", "model_id"}) {
                motorcycle.addProperty(field, Integer.parseInt(call.fields.getOrDefault(field, "0")));
            }
            motorcycle.addProperty("car_number", call.require("car_number"));
            for (String field : new String[]{"province", "brand_name", "model_name"}) {
                motorcycle.addProperty(field, call.fields.getOrDefault(field, ""));
            }
            motorcycles.put(account.id, motorcycle);
            return motorcycle;
        });
        server.route("v1/motobike/info/query", call -> {
            JsonObject motorcycle = motorcycles.get(store.account(call).id);
            if (motorcycle == null) {
                throw new BackendServer.Failure(404, "no motorcycle saved");
            }
            return motorcycle;
        });
        server.route("v1/motobike/info/del", call -> {
            if (motorcycles.remove(store.account(call).id) == null) {
                throw new BackendServer.Failure(404, "no motorcycle saved");
            }
            return new JsonObject();
        });
    }
}
