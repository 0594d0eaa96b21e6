/*
 * Part of the backend stand-in (see BackendServer): the "Mine" tab's services: the user's feedback
 * (kept in arrival order), the user's mall orders and their payment. Orders
 * are added with addOrder (by a test or run); the list is paged and filtered by goods type (0 all).
 * No payment provider is behind this stand-in: a pay request leaves the order unpaid (status 1) and
 * its reply carries no payment data.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MineArea implements BackendServer.Area {

    /** App status code: no such order of this user. */
    public static final int ORDER_UNKNOWN = 30701;

    private final Map<Long, List<JsonObject>> orders = new ConcurrentHashMap<>();
    /** Feedback the users sent: their form fields, in arrival order. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** Order numbers the app asked to pay, in arrival order. */
    public final List<String> payRequests = new CopyOnWriteArrayList<>();

    /** An order of the account: status 1 unpaid, 2 paid; createTime in seconds. */
    public JsonObject addOrder(Store.Account account, String orderNo, int goodsType, int cate, int status,
                               double price, long createTime, String goodsName) {
        JsonObject order = new JsonObject();
        order.addProperty("order_no", orderNo);
        order.addProperty("status", status);
        order.addProperty("cate", cate);
        order.addProperty("goods_type", goodsType);
        order.addProperty("goods_id", 1);
        order.addProperty("num", 1);
        order.addProperty("pay_price", price);
        order.addProperty("create_time", createTime);
        JsonObject product = new JsonObject();
        product.addProperty("name", goodsName);
        product.addProperty("price", price);
        product.addProperty("original_price", price);
        product.addProperty("cover", "");
        JsonArray products = new JsonArray();
        products.add(product);
        order.add("products", products);
        orders.computeIfAbsent(account.id, k -> new CopyOnWriteArrayList<>()).add(order);
        return order;
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("v2/feedback", call -> {
            store.account(call);
            feedback.add(new java.util.HashMap<>(call.fields));
            return new JsonObject();
        });
        server.route("api/goods_parts/order/list", call -> {
            Store.Account account = store.account(call);
            int type = Integer.parseInt(call.require("goods_type"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject order : orders.getOrDefault(account.id, List.of())) {
                if (type == 0 || order.get("goods_type").getAsInt() == type) {
                    matching.add(order);
                }
            }
            return BackendServer.page(call, "limit", matching, "count");
        });
        server.route("api/goods_parts/order/detail", call -> {
            String orderNo = call.require("order_no");
            for (JsonObject o : orders.getOrDefault(store.account(call).id, List.of())) {
                if (orderNo.equals(o.get("order_no").getAsString())) {
                    return o;
                }
            }
            throw new BackendServer.Failure(ORDER_UNKNOWN, "no such order");
        });
        server.route("api/goods_parts/order/pay", call -> {
            Store.Account account = store.account(call);
            String orderNo = call.require("order_no");
            JsonObject order = null;
            for (JsonObject o : orders.getOrDefault(account.id, List.of())) {
                if (orderNo.equals(o.get("order_no").getAsString())) {
                    order = o;
                }
            }
            if (order == null) {
                throw new BackendServer.Failure(ORDER_UNKNOWN, "no such order");
            }
            payRequests.add(orderNo);
            JsonObject data = new JsonObject();
            data.addProperty("order_no", orderNo);
            data.addProperty("status", order.get("status").getAsInt());
            return data;
        });
    }
}
