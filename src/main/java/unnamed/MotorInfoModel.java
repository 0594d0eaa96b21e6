/*
 * Each method hands the caller's token and values to the shared API service unchanged and returns
 * the service's request object.
 */
package unnamed;

import com.google.gson.JsonObject;

/** The user's motorcycle on the server: saved, read back and deleted. */
public class MotorInfoModel {

    public Request2<JsonObject> saveMotorInfo(String token, int type, String province, String carNumber, int displacement,
                                              int modelId, String modelName, int brandId, String brandName) {
        // The service takes the brand id and name before the model id and name, the reverse of
        // this method's parameter order.
        return ApiClientHolder.getInstance().getService().saveMotobikeInfo(token, type, province, carNumber, displacement,
                brandId, brandName, modelId, modelName);
    }

    public Request2<JsonObject> getMotorInfo(String token) {
        return ApiClientHolder.getInstance().getService().queryMotobikeInfo(token);
    }

    public Request2<JsonObject> deleteMotorInfo(String token) {
        return ApiClientHolder.getInstance().getService().deleteMotobikeInfo(token);
    }
}
