/*
 * Declares Retrofit form-POST endpoints; every call sends the user token as a form field, along
 * with a vehicle code (code, tuc or tucs) or device ids. Most return Request2 of raw JsonObject
 * for the caller to parse, while bindPushToken returns a plain Retrofit Call of ApiResponse.
 */
package unnamed;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home page's server calls that ApiService does not hold: the motor navigation licence, the
 * vehicle's last location, the car machine binding, the user's permissions on the vehicles, and
 * the push token of this phone.
 */
public interface HomeApi {

    /**
     * The only path with a leading slash; Retrofit resolves it from the host root, ignoring any
     * path in the base URL.
     */
    @POST("/pay/v3/navigate/license")
    @FormUrlEncoded
    Request2<JsonObject> getNaviLicense(
            @Field("token") String token,
            @Field("terminal_id") String terminalId,
            @Field("device_id") String deviceId
    );

    /**
     * The code field carries the vehicle code that callers pass as tuc.
     */
    @POST("v1/location/last")
    @FormUrlEncoded
    Request2<JsonObject> getSecurityLocation(
            @Field("token") String token,
            @Field("code") String code
    );

    @POST("api/car_machine/bind")
    @FormUrlEncoded
    Request2<JsonObject> bindCarMachine(
            @Field("token") String token,
            @Field("tuc") String tuc,
            @Field("car_machine_id") String carMachineId
    );

    /**
     * platform and brand are sent as given; the caller picks their values.
     */
    @POST("api/push/bind")
    @FormUrlEncoded
    retrofit2.Call<ApiResponse> bindPushToken(
            @Field("token") String token,
            @Field("push_token") String pushToken,
            @Field("platform") String platform,
            @Field("brand") String brand
    );

    /**
     * tucs is a single string holding the vehicle codes, sent as one field.
     */
    @POST("api/vehicle/user_permissions")
    @FormUrlEncoded
    Request2<JsonObject> getVehicleUserPermissions(
            @Field("token") String token,
            @Field("tucs") String tucs
    );
}
