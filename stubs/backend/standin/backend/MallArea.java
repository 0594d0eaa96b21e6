/*
 * Part of the backend stand-in (see BackendServer): the mall side of the home part — goods, the
 * user's collected goods and cart, each vehicle's accessory ("ecology") page with its unread
 * marks, and the avatar upload. The catalogue and the accessory pages start empty; addGoods and
 * addEcologyItem fill them.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MallArea implements BackendServer.Area {

    private final Map<Integer, JsonObject> goods = new ConcurrentHashMap<>();
    private final Map<Long, Set<Integer>> collects = new ConcurrentHashMap<>();
    private final Map<Long, Set<Integer>> carts = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> ecology = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> avatars = new ConcurrentHashMap<>();

    /** Adds goods to the catalogue: id, name, price, original price and cover. */
    public void addGoods(int id, String name, double price, double originalPrice, String cover) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("price", price);
        item.addProperty("original_price", originalPrice);
        item.addProperty("cover", cover);
        goods.put(id, item);
    }

    /**
     * Adds an accessory to the page of a vehicle (unique code) for a page type; it starts as new
     * and not owned.
     */
    public void addEcologyItem(String uc, int pageType, int id, String name, int type) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("type", type);
        item.addProperty("is_new", 1);
        JsonObject pivot = new JsonObject();
        pivot.addProperty("is_buy", 0);
        pivot.addProperty("destination", 1);
        pivot.addProperty("jump_id", id);
        pivot.addProperty("jump_type", type);
        item.add("pivot", pivot);
        ecology.computeIfAbsent(uc + "#" + pageType, k -> new CopyOnWriteArrayList<>()).add(item);
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/collect/lists", call -> {
            JsonArray list = new JsonArray();
            for (int id : collected(store.account(call).id)) {
                if (goods.containsKey(id)) {
                    list.add(goods.get(id));
                }
            }
            return list;
        });
        server.route("api/collect/handle", call -> {
            Set<Integer> set = collected(store.account(call).id);
            int id = Integer.parseInt(call.require("object_id"));
            // Status 1 collects; any other status takes the item out again.
            if ("1".equals(call.fields.get("status"))) {
                if (!goods.containsKey(id)) {
                    throw new BackendServer.Failure(404, "no such goods");
                }
                set.add(id);
            } else if (!set.remove(id)) {
                throw new BackendServer.Failure(404, "not collected");
            }
            return null;
        });
        server.route("api/goods_parts/ecologyAddCart", call -> {
            Set<Integer> cart = carts.computeIfAbsent(store.account(call).id, k -> ConcurrentHashMap.newKeySet());
            for (String id : call.require("ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    cart.add(Integer.parseInt(id.trim()));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", cart.size());
            return data;
        });
        server.route("api/ecology/product/info", call -> {
            store.account(call);
            String uc = call.require("uc");
            List<JsonObject> items = ecology.get(uc + "#" + call.require("type"));
            if (items == null) {
                throw new BackendServer.Failure(404, "no accessories for " + uc);
            }
            JsonObject data = new JsonObject();
            data.addProperty("unique_code", uc);
            data.addProperty("is_default", 0);
            JsonArray fun = new JsonArray();
            items.forEach(fun::add);
            data.add("fun", fun);
            return data;
        });
        server.route("api/ecology/new_click/up", call -> {
            store.account(call);
            List<JsonObject> items = ecology.get(call.require("uc") + "#" + call.require("type"));
            int id = Integer.parseInt(call.require("f_id"));
            for (JsonObject item : items == null ? List.<JsonObject>of() : items) {
                if (item.get("id").getAsInt() == id) {
                    item.addProperty("is_new", 2);
                    return item;
                }
            }
            throw new BackendServer.Failure(404, "no such accessory");
        });
        server.route("api/my/avatar", call -> {
            Store.Account account = store.account(call);
            Call.Upload upload = call.uploads.values().stream().findFirst()
                    .orElseThrow(() -> new BackendServer.Failure(400, "missing file"));
            avatars.put(account.id, upload.bytes);
            JsonObject data = new JsonObject();
            data.addProperty("avatar", "avatar/" + account.id + "/" + upload.fileName);
            return data;
        });
    }

    private Set<Integer> collected(long accountId) {
        return collects.computeIfAbsent(accountId, k -> ConcurrentHashMap.newKeySet());
    }

    /** The goods ids in an account's cart. */
    public Set<Integer> cartOf(long accountId) {
        return carts.getOrDefault(accountId, Set.of());
    }

    /** The avatar bytes last uploaded by an account, or null. */
    public byte[] avatarOf(long accountId) {
        return avatars.get(accountId);
    }
}
