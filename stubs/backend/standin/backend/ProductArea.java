/*
 * Part of the backend stand-in (see BackendServer): the product catalogue, which tells the app
 * what a device model is and which functions it has (its "function" JSON). The app asks by model
 * or vendor code, or by the product code (the unit's "uc") alone.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductArea implements BackendServer.Area {

    /** Products by model, by vendor code and by product code. */
    public final Map<String, JsonObject> products = new ConcurrentHashMap<>();

    /** Adds a product (name, cover, function, ... as the app reads them) under its model and vendor code. */
    public void add(String vendorCode, String model, JsonObject info) {
        JsonObject product = info.deepCopy();
        product.addProperty("model", model);
        products.put(model, product);
        products.put(vendorCode, product);
    }

    /** Adds a product that is also found by its product code. */
    public void add(String productCode, String vendorCode, String model, JsonObject info) {
        add(vendorCode, model, info);
        products.put(productCode, products.get(model));
    }

    @Override
    public void register(BackendServer server) {
        server.route("v4/product/info", call -> {
            String model = call.fields.get("model");
            String code = call.fields.get("product_code");
            JsonObject product = products.get(model != null && !model.isEmpty() ? model
                    : code != null && !code.isEmpty() ? code : call.require("vendor_code"));
            if (product == null) {
                throw new BackendServer.Failure(404, "product not found");
            }
            return product;
        });
    }
}
