package unnamed;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home page's server calls that ApiService does not hold: racing records and rank, the motor
 * navigation licence and motorcycle, the device type, the vehicle's last location, the car
 * machine binding, the users' permissions on the vehicles, and the push token of this phone.
 */
public interface HomeApi {

    @POST("api/racing/rank")
    @FormUrlEncoded
    Request2<JsonObject> getRacingRank(
            @Field("token") String token,
            @Field("tuc") String tuc
    );

    @POST("api/racing/upload")
    @FormUrlEncoded
    Request2<JsonObject> uploadRacingRecords(
            @Field("token") String token,
            @Field("tuc") String tuc,
            @Field("records") String records
    );

    @POST("/pay/v3/navigate/license")
    @FormUrlEncoded
    Request2<JsonObject> getNaviLicense(
            @Field("token") String token,
            @Field("terminal_id") String terminalId,
            @Field("device_id") String deviceId
    );

    @POST("api/motor/info")
    @FormUrlEncoded
    Request2<JsonObject> getMotorInfo(
            @Field("token") String token
    );

    @POST("api/device/type")
    @FormUrlEncoded
    Request2<JsonObject> updateDeviceType(
            @Field("token") String token,
            @Field("tuc") String tuc,
            @Field("type") int type
    );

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

    @POST("api/push/bind")
    @FormUrlEncoded
    retrofit2.Call<ApiResponse> bindPushToken(
            @Field("token") String token,
            @Field("push_token") String pushToken,
            @Field("platform") String platform,
            @Field("brand") String brand
    );

    @POST("api/vehicle/user_permissions")
    @FormUrlEncoded
    Request2<JsonObject> getVehicleUserPermissions(
            @Field("tucs") String tucs
    );
}
