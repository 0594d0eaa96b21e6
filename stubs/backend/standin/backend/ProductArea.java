/*
 * Part of the backend stand-in (see BackendServer): the product catalogue, which tells the app
 * what a device model is and which functions it has (its "function" JSON).
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductArea implements BackendServer.Area {

    /** Products by model and by vendor code. */
    public final Map<String, JsonObject> products = new ConcurrentHashMap<>();

    /** Adds a product (name, cover, function, ... as the app reads them) under its model and vendor code. */
    public void add(String vendorCode, String model, JsonObject info) {
        JsonObject product = info.deepCopy();
        product.addProperty("model", model);
        products.put(model, product);
        products.put(vendorCode, product);
    }

    @Override
    public void register(BackendServer server) {
        server.route("v4/product/info", call -> {
            String model = call.fields.get("model");
            JsonObject product = products.get(model != null && !model.isEmpty() ? model : call.require("vendor_code"));
            if (product == null) {
                throw new BackendServer.Failure(404, "product not found");
            }
            return product;
        });
    }
}
