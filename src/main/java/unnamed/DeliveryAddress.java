/*
 * Gson model with three string fields; Serializable so it can be put in Intents and Bundles.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where an order's goods are sent (the address of an order's details): the receiver, the phone
 * and the address, as the server sends them.
 */
public class DeliveryAddress implements Serializable {
    /**
     * The SerializedName keys tie the fields to the server's JSON keys, so renaming a field does
     * not change the mapping.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("address")
    public String address;
}
