/*
 * Builds the two T-Box requests for activation by IMEI without Bluetooth: one starts activation
 * and the other checks whether it has taken effect.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;

/** Activates a T-Box by its IMEI, without Bluetooth, and asks whether it is active yet. */
public class ImeiActivationModel {

    /**
     * Starts activation. The result has to be checked afterwards with queryActivationResult.
     */
    public Request2<JsonObject> requestActivation(String token, String imei) {
        return ApiClientHolder.getInstance().getApi(ITBoxApi.class).requestNoBluetoothActive(token, imei);
    }

    public Request2<JsonObject> queryActivationResult(String token, String imei) {
        return ApiClientHolder.getInstance().getApi(ITBoxApi.class).requestNoBluetoothIsActive(token, imei);
    }
}
