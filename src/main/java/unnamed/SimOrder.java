/*
 * Gson model filled from the "order_id" and "pay_data" keys. There are no setters, and a missing
 * key leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** An order the SIM shop created: its id and the data the payment step is started with. */
public class SimOrder {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("pay_data")
    private String payData;

    public String getOrderId() {
        return orderId;
    }

    public String getPayData() {
        return payData;
    }
}
