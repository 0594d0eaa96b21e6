/*
 * Builds the request that pays an order with a chosen pay type through the default API.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * The cashier's request: pay an order with the chosen pay type (api/goods_parts/order/pay).
 */
public class JsonRequestService {

    public Request2<JsonObject> fetchJsonData(String token, int payType, String orderNo) {
        return ApiClientHolder.getInstance().getDefaultApi().payOrder(token, payType, orderNo);
    }
}
