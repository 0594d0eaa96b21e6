/*
 * Retrofit service for ride data: uploading a finished ride; saving, listing, renaming, deleting
 * and fetching routes; saving and reading screen settings; and querying navigation time. Each
 * method returns Request2 with a JsonObject body, so the Retrofit instance needs a call adapter
 * that yields Request2 and a converter that can produce Gson's JsonObject. Most calls carry the
 * user token. Form calls send url-encoded fields, while the route save and the ride upload send
 * multipart parts.
 */
package unnamed;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RideApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL; the other paths here are relative to the base URL.
     */
    String NAVIGATE_TIME_PATH = "/pay/v2/navigate/time";
    /**
     * Form field name for the route id, shared by deleteRoute, getRouteDetail and renameRoute.
     */
    String ID_KEY = "id";
    /**
     * Page number field of getRouteList, sent with a size field for the page length.
     */
    String PAGE_KEY = "page";
    /**
     * Used by uploadRide, a multipart request: the track file part carries its own name, every
     * other value is a named RequestBody part, and Retrofit leaves out any part passed as null.
     */
    String UPLOAD_PATH = "api/ride/upload";
    /**
     * saveRoute sends the start and end points as start_lat/start_lon and end_lat/end_lon, so the
     * Lng-named arguments travel as lon; the image file, ride id and collect flag follow.
     */
    String ROUTE_SAVE_PATH = "api/ride_route/save";
    String ROUTE_DELETE_PATH = "api/ride_route/delete";
    String ROUTE_LIST_PATH = "api/ride_route/lists";
    String ROUTE_RENAME_PATH = "api/ride_route/rename";
    /**
     * getRouteDetail sends only the id, with no token field.
     */
    String ROUTE_DETAIL_PATH = "api/ride_route/detail";
    /**
     * saveScreenConfig sends camelCase field names (screenType, mapLevel, mapStyle), unlike the
     * snake_case names of the route calls.
     */
    String SCREEN_CONFIG_SAVE_PATH = "api/screen_config/save";
    String SCREEN_CONFIG_INFO_PATH = "api/screen_config/info";
    String WEATHER_WARN_PATH = "sdk/v1/weather/warn";

    /**
     * Both header values are sent exactly as written with every call of this method.
     */
    @Headers({"sq_http_cache_tag:2592000000",
            "sq_http_cache_temp:cache_navi_config"})
    @POST(SCREEN_CONFIG_INFO_PATH)
    @FormUrlEncoded
    Request2<JsonObject> getScreenConfigInfo(@Field("token") String token);

    /**
     * 付费的时候去获取可用时间
     */
    @POST(NAVIGATE_TIME_PATH)
    @FormUrlEncoded
    Request2<JsonObject> getNavigateTime(@Field("token") String token,
                                         @Field("code") String productId,
                                         @Field("map_device_id") String mapDeviceId);

    @Multipart
    @POST(ROUTE_SAVE_PATH)
    Request2<JsonObject> saveRoute(@Part("token") RequestBody token, @Part("start_lat") RequestBody startLat, @Part("start_lon") RequestBody startLng,
                                   @Part("start_address") RequestBody startAddress, @Part("end_lat") RequestBody endLat, @Part("end_lon") RequestBody endLng,
                                   @Part("end_address") RequestBody endAddress
            , @Part MultipartBody.Part file, @Part("ride_id") RequestBody rideId, @Part("is_collect") RequestBody isCollect);


    /**
     * 删除路线Api
     * id:    路线id
     * token:    用户token
     */
    @POST(ROUTE_DELETE_PATH)
    @FormUrlEncoded
    Request2<JsonObject> deleteRoute(@Field("token") String token,
                                     @Field(ID_KEY) int id);

    /**
     * 获取路线详情api
     * id:  路线id
     */
    @POST(ROUTE_DETAIL_PATH)
    @FormUrlEncoded
    Request2<JsonObject> getRouteDetail(@Field(ID_KEY) int id);

    /**
     * @param start_time     骑行开始时间
     * @param end_time       骑行结束时间
     * @param start_lat      骑行开始点纬度
     * @param start_lon      骑行开始点经度
     * @param end_lat        骑行结束点纬度
     * @param end_lon        骑行结束点经度
     * @param start_address  骑行开始点地址
     * @param end_address    骑行结束点地址
     * @param total_mile     骑行总里程
     * @param total_climb    骑行总爬坡
     * @param avg_altitude   骑行平均海拔
     * @param max_altitude   骑行最高海拔
     * @param min_altitude   骑行最低海拔
     * @param avg_speed      骑行平均时速
     * @param max_speed      骑行最高时速
     */
    @POST(UPLOAD_PATH)
    @Multipart
    Request2<JsonObject> uploadRide(@Part MultipartBody.Part trailFile, @Part("code") RequestBody rideCode,
                                    @Part("uc") RequestBody rideMode,
                                    @Part("trail") RequestBody trail,
                                    @Part("start_time") RequestBody start_time,
                                    @Part("end_time") RequestBody end_time,
                                    @Part("start_lat") RequestBody start_lat,
                                    @Part("start_lon") RequestBody start_lon,
                                    @Part("start_address") RequestBody start_address,
                                    @Part("end_lat") RequestBody end_lat,
                                    @Part("end_lon") RequestBody end_lon,
                                    @Part("end_address") RequestBody end_address,
                                    @Part("total_mile") RequestBody total_mile,
                                    @Part("avg_speed") RequestBody avg_speed,
                                    @Part("max_speed") RequestBody max_speed,
                                    @Part("max_altitude") RequestBody max_altitude,
                                    @Part("min_altitude") RequestBody min_altitude,
                                    @Part("avg_altitude") RequestBody avg_altitude,
                                    @Part("total_climb") RequestBody total_climb,
                                    @Part("create_time") RequestBody create_time);




    //id是待重命名路线id，name是新的路线名字
    @POST(ROUTE_RENAME_PATH)
    @FormUrlEncoded
    Request2<JsonObject> renameRoute(@Field("token") String token,
                                     @Field(ID_KEY) int id,
                                     @Field("name") String name
    );

    /**
     * 保存屏幕配置到后台api
     */
    @POST(SCREEN_CONFIG_SAVE_PATH)
    @FormUrlEncoded
    Request2<JsonObject> saveScreenConfig(@Field("token") String token,
                                          @Field("screenType") String screenType,
                                          @Field("mapLevel") String mapLevel,
                                          @Field("mapStyle") String mapStyle
    );

    /**
     * Paged route list: page and size are sent as form integers alongside the token.
     */
    @POST(ROUTE_LIST_PATH)
    @FormUrlEncoded
    Request2<JsonObject> getRouteList(@Field("token") String token,
                                      @Field(PAGE_KEY) int page,
                                      @Field("size") int size);

}
