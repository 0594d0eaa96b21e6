/*
 * Declares the HTTP endpoints a Retrofit client calls against the app's backend, covering accounts
 * and login, rides, OTA and theme or wallpaper upgrades, tire pressure, orders, screensavers and
 * scenes. Each abstract method maps its arguments onto a request: @Field values become a
 * form-encoded body, @Query values go into the URL, and @Part values form a multipart body. Static
 * @Headers add the sq_http_cache_tag and sq_http_cache_temp headers to some reads. Most methods
 * return Request2<JsonObject>, and a few return retrofit2.Call or ProductResult. The nested Global
 * interface is a separate, unannotated contract covering navigation, riding control and upgrade
 * requests.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import com.pelnorex.thinkride.base.BaseActivity;
import com.lorrilin.data.entity.mall.SignalImage;
import com.lorrilin.data.entity.userguide.UseGuide;
import com.lorrilin.map.common.info.LatLng;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit turns each annotated method into one HTTP call. A path without a leading slash is
 * resolved against the base URL's own path. A path with a leading slash replaces that path from
 * the host root, so the two styles used here reach different URLs whenever the base URL has a
 * path. Returning Request2 or ProductResult requires a call adapter for that type on the Retrofit
 * instance.
 */
public interface ApiService {

    /**
     * The leading slash makes this path resolve from the host root. pay_type is a primitive int,
     * so it is always sent, and 0 goes out as "0". The String fields are left out of the body when
     * they are null.
     */
    @POST("/api/goods_parts/order/pay")
    @FormUrlEncoded
    Request2<JsonObject> payOrder(
            @Field("token") String token,
            @Field("pay_type") int payType,
            @Field("order_no") String orderNo
    );

    /**
     * ids is a single form value, so the caller must join several ride ids into that one string
     * before the call.
     */
    @POST("v1/ride/delete")
    @FormUrlEncoded
    Request2<JsonObject> deleteRide(
            @Field("token") String token,
            @Field("code") String code,
            @Field("ids") String ids
    );

    @POST("api/ota/record/recycle")
    @FormUrlEncoded
    Request2<JsonObject> recycleOtaRecord(
            @Field("token") String token,
            @Field("version") String version,
            @Field("task") String task,
            @Field("status_code") int statusCode
    );

    /**
     * Only the token and version are sent. The server selects the recommendations, and nothing
     * here pages the result.
     */
    @POST("/api/theme/product/getRecommendThemeList")
    @FormUrlEncoded
    Request2<JsonObject> getRecommendThemeList(
            @Field("token") String token,
            @Field("version") String version
    );

    /**
     * Uses the same path, field names and types as setCollectStatus, so either method issues an
     * identical request.
     */
    @POST("api/collect/handle")
    @FormUrlEncoded
    Request2<JsonObject> handleCollect(
            @Field("token") String token,
            @Field("type") String type,
            @Field("object_id") int objectId,
            @Field("status") int status
    );

    /**
     * page and limit are ints, so a caller cannot leave them out. For example, page 1 with limit
     * 20 sends page=1&limit=20 along with token and goods_type.
     */
    @POST("/api/goods_parts/order/list")
    @FormUrlEncoded
    Request2<JsonObject> listOrders(
            @Field("token") String token,
            @Field("goods_type") int goodsType,
            @Field("page") int page,
            @Field("limit") int limit
    );

    /**
     * Shares the order_no-only shape with getOrderDetail and deleteOrder, which also use
     * root-relative /api/goods_parts/order paths.
     */
    @POST("/api/goods_parts/order/cancel")
    @FormUrlEncoded
    Request2<JsonObject> cancelOrder(
            @Field("token") String token,
            @Field("order_no") String orderNo
    );

    /**
     * Sends token and code only. The alarm endpoints use code to identify the target, while the
     * adas unread call uses uuid.
     */
    @POST("v1/alarm/unread")
    @FormUrlEncoded
    Request2<JsonObject> getUnreadAlarm(
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * Sends the v1/ride/list fields plus query_time (a long), start_time, end_time and is_merge.
     * It targets the v2 path, so the two list calls must not be swapped.
     */
    @POST("v2/ride/list")
    @FormUrlEncoded
    Request2<JsonObject> listRidesV2(
            @Field("token") String token,
            @Field("code") String code,
            @Field("query") String query,
            @Field("all") int all,
            @Field("page") int page,
            @Field("limit") int limit,
            @Field("query_time") long queryTime,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("is_merge") int isMerge
    );

    /**
     * This endpoint names its page size field pageSize, whereas listOrders uses limit and
     * listRideRoutes uses size. Each endpoint's own key must be kept.
     */
    @POST("/api/theme/getThemeRecommend")
    @FormUrlEncoded
    Request2<JsonObject> getThemeRecommend(
            @Field("token") String token,
            @Field("theme_id") int themeId,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * Overloaded with the later getWallpaperDetail, which posts to api/get_wallpaper_detail. Java
     * picks between them by argument types: six Strings select this one, and the longs in
     * positions three and four select the other.
     */
    @POST("api/wallpaper/detail")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperDetail(
            @Field("token") String token,
            @Field("wallpaperCode") String wallpaperCode,
            @Field("chipType") String chipType,
            @Field("version") String version,
            @Field("themeVersion") String themeVersion,
            @Field("deviceThemeVersion") String deviceThemeVersion
    );

    /**
     * Sends a uuid rather than the code that the other unread and monthly calls take.
     */
    @POST("v1/adas/unread")
    @FormUrlEncoded
    Request2<JsonObject> getUnreadAdas(
            @Field("token") String token,
            @Field("uuid") String uuid
    );

    /**
     * Carries no token, so it can run before the user is logged in. It sends the mobile number,
     * the type and the verify value.
     */
    @POST("api/sms/check")
    @FormUrlEncoded
    Request2<JsonObject> checkSms(
            @Field("mobile") String mobile,
            @Field("type") String type,
            @Field("verify") String verify
    );

    /**
     * Sends token and version only.
     */
    @POST("v1/notice/product")
    @FormUrlEncoded
    Request2<JsonObject> getProductNotice(
            @Field("token") String token,
            @Field("version") String version
    );

    /**
     * A GET, so both values are URL query parameters, and a null debug drops its parameter
     * entirely. It returns the raw ResponseBody with no JSON conversion, so the caller reads and
     * closes it. The header value is passed through exactly as written.
     */
    @GET("api/weather/warning")
    @Headers("sq_http_cache_tag:3600000")
    retrofit2.Call<ResponseBody> getWeatherWarning(
            @Query("city") String city,
            @Query("debug") String debug
    );

    /**
     * The root-relative /pay/ prefix sends this request outside the api/ tree used by most
     * endpoints.
     */
    @POST("/pay/v2/navigate/time")
    @FormUrlEncoded
    Request2<JsonObject> getNavigateTime(
            @Field("token") String token,
            @Field("code") String code,
            @Field("map_device_id") String mapDeviceId
    );

    /**
     * The field key here is themeversion in lower case, while the wallpaper endpoints use
     * themeVersion. Keys are case-sensitive on the wire.
     */
    @POST("/api/user/carProductBinding")
    @Headers("sq_http_cache_tag:86400000")
    @FormUrlEncoded
    Request2<JsonObject> getCarProductBinding(
            @Field("token") String token,
            @Field("version") String version,
            @Field("themeversion") String themeVersion
    );

    /**
     * weight and height are ints and are always sent, so a caller changing only the birthday still
     * sends numbers for both.
     */
    @POST("api/my/info/modify")
    @FormUrlEncoded
    Request2<JsonObject> modifyMyInfo(
            @Field("token") String token,
            @Field("weight") int weight,
            @Field("birthday") String birthday,
            @Field("gender") String gender,
            @Field("height") int height
    );

    /**
     * A multipart request. Every text value is a RequestBody that the caller builds with its own
     * media type. The file part carries no name in its annotation because a MultipartBody.Part
     * supplies its own name, and Retrofit requires this form. Parts are written in parameter
     * order.
     */
    @Multipart
    @POST("api/ride_route/save")
    Request2<JsonObject> saveRideRoute(
            @Part("token") RequestBody token,
            @Part("start_lat") RequestBody startLat,
            @Part("start_lon") RequestBody startLon,
            @Part("start_address") RequestBody startAddress,
            @Part("end_lat") RequestBody endLat,
            @Part("end_lon") RequestBody endLon,
            @Part("end_address") RequestBody endAddress,
            @Part MultipartBody.Part file,
            @Part("ride_id") RequestBody rideId,
            @Part("is_collect") RequestBody isCollect
    );

    /**
     * Unlike its sibling order calls, this path has no leading slash, so it resolves beneath the
     * base URL's path rather than from the host root.
     */
    @POST("api/goods_parts/order/confirmReceipt")
    @FormUrlEncoded
    Request2<JsonObject> confirmReceipt(
            @Field("token") String token,
            @Field("order_no") String orderNo
    );

    /**
     * Sends the old and new passwords as plain form fields next to the token.
     */
    @POST("api/my/changepwd")
    @FormUrlEncoded
    Request2<JsonObject> changePassword(
            @Field("token") String token,
            @Field("original_password") String originalPassword,
            @Field("new_password") String newPassword
    );

    /**
     * Takes the same six values as getZipUpgradeStatus, with the two disk-space values as longs.
     * Only the path differs, so callers reuse one set of arguments for both.
     */
    @POST("api/ota/upgrade_zip/task")
    @FormUrlEncoded
    Request2<JsonObject> createZipUpgradeTask(
            @Field("token") String token,
            @Field("diskspace") long diskspace,
            @Field("version") String version,
            @Field("appversion") String appversion,
            @Field("sysversion") String sysversion,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * time is a long and image is a single string, so several images must already be merged into
     * one value. Device and app details travel as separate fields.
     */
    @POST("v2/feedback")
    @FormUrlEncoded
    Request2<JsonObject> submitFeedback(
            @Field("token") String token,
            @Field("type") String type,
            @Field("content") String content,
            @Field("time") long time,
            @Field("image") String image,
            @Field("mobile_brand") String mobileBrand,
            @Field("mobile_model") String mobileModel,
            @Field("system_version") String systemVersion,
            @Field("app_name") String appName,
            @Field("app_version") String appVersion,
            @Field("app_authorize") String appAuthorize
    );

    /**
     * type is an int, while code is a string identifier.
     */
    @POST("api/competition/list")
    @FormUrlEncoded
    Request2<JsonObject> listCompetitions(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type
    );

    @POST("api/ota/upgrade/log")
    @FormUrlEncoded
    Request2<JsonObject> uploadUpgradeLog(
            @Query("token") String token,
            @Field("version") String version,
            @Field("content") String content
    );

    /**
     * The v1 list uses only paging and query fields. The extra time-window and merge fields belong
     * to listRidesV2.
     */
    @POST("v1/ride/list")
    @FormUrlEncoded
    Request2<JsonObject> listRides(
            @Field("token") String token,
            @Field("code") String code,
            @Field("query") String query,
            @Field("all") int all,
            @Field("page") int page,
            @Field("limit") int limit
    );

    /**
     * Same path and fields as saveCompetition. This one returns a plain
     * retrofit2.Call<ApiResponse>, so the caller executes or enqueues it directly, and the body is
     * converted to ApiResponse instead of JsonObject.
     */
    @POST("api/competition/save")
    @FormUrlEncoded
    retrofit2.Call<ApiResponse> saveCompetitionResult(
            @Field("token") String token,
            @Field("code") String code,
            @Field("data") String data
    );

    /**
     * status is an int and is always sent alongside the uuid.
     */
    @POST("v3/car/bind")
    @FormUrlEncoded
    Request2<JsonObject> bindCar(
            @Field("token") String token,
            @Field("uuid") String uuid,
            @Field("status") int status
    );

    /**
     * Posts token and version to a root-relative theme path.
     */
    @POST("/api/theme/cars/myAllTheme")
    @FormUrlEncoded
    Request2<JsonObject> getMyAllTheme(
            @Field("token") String token,
            @Field("version") String version
    );

    /**
     * A GET whose values are query parameters. It shares its path and both headers with
     * getProductInfoByCode. This variant selects the product by vendor_code and model, while the
     * other uses product_code. Both carry the same sq_http_cache_temp value.
     */
    @GET("v4/product/info")
    @Headers({
            "sq_http_cache_tag:86400000",
            "sq_http_cache_temp:cache_product_info"
    })
    retrofit2.Call<ApiResponse> getProductInfo(
            @Query("token") String token,
            @Query("vendor_code") String vendorCode,
            @Query("model") String model,
            @Query("sourceType") String sourceType
    );

    /**
     * Parts are written in declared order, with the file first, then token, then type. The file
     * part takes its name from its own MultipartBody.Part.
     */
    @Multipart
    @POST("/api/upload/file")
    Request2<JsonObject> uploadFile(
            @Part MultipartBody.Part file,
            @Part("token") RequestBody token,
            @Part("type") RequestBody type
    );

    /**
     * Uses status_code with an underscore. notifyWallpaperUpgradeStatus uses statusCode instead,
     * so the two cannot share a key.
     */
    @POST("/api/theme/notifyUpgradeStatus")
    @FormUrlEncoded
    Request2<JsonObject> notifyThemeUpgradeStatus(
            @Field("token") String token,
            @Field("version") String version,
            @Field("themeversion") String themeVersion,
            @Field("task") String task,
            @Field("status_code") int statusCode
    );

    /**
     * Links a tire sensor mac_addr to a device uuid. type is an int and is always sent.
     */
    @POST("/v1/tire/pressure/saveinfo")
    @FormUrlEncoded
    Request2<JsonObject> saveTirePressureInfo(
            @Field("token") String token,
            @Field("type") int type,
            @Field("mac_addr") String macAddr,
            @Field("uuid") String uuid
    );

    /**
     * ids is one form value. The caller joins the rides to be merged into a single string before
     * sending.
     */
    @POST("api/car/mergeRide")
    @FormUrlEncoded
    Request2<JsonObject> mergeRides(
            @Field("token") String token,
            @Field("type") String type,
            @Field("ids") String ids,
            @Field("code") String code
    );

    /**
     * Sends password and repassword as given, without any token. Nothing in this method compares
     * the two values.
     */
    @POST("api/register")
    @FormUrlEncoded
    Request2<JsonObject> register(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("repassword") String repassword
    );

    /**
     * Identifies the route by an int id.
     */
    @POST("api/ride_route/delete")
    @FormUrlEncoded
    Request2<JsonObject> deleteRideRoute(
            @Field("token") String token,
            @Field("id") int id
    );

    /**
     * Sends token and version only.
     */
    @POST("api/car/active")
    @FormUrlEncoded
    Request2<JsonObject> activateCar(
            @Field("token") String token,
            @Field("version") String version
    );

    /**
     * displacement, brand_id and model_id are ints and are always sent. The name strings are
     * dropped from the body when they are null.
     */
    @POST("/v1/motobike/info/save")
    @FormUrlEncoded
    Request2<JsonObject> saveMotobikeInfo(
            @Field("token") String token,
            @Field("type") int type,
            @Field("province") String province,
            @Field("car_number") String carNumber,
            @Field("displacement") int displacement,
            @Field("brand_id") int brandId,
            @Field("brand_name") String brandName,
            @Field("model_id") int modelId,
            @Field("model_name") String modelName
    );

    /**
     * uc is sent as given under that key.
     */
    @POST("api/ecology/config")
    @FormUrlEncoded
    Request2<JsonObject> getEcologyConfig(
            @Field("token") String token,
            @Field("uc") String uc
    );

    /**
     * Sends the route's int id with the new name.
     */
    @POST("api/ride_route/rename")
    @FormUrlEncoded
    Request2<JsonObject> renameRideRoute(
            @Field("token") String token,
            @Field("id") int id,
            @Field("name") String name
    );

    /**
     * theme_id is an int. version and themeversion are the same pair used by the other theme
     * calls.
     */
    @POST("/api/theme/createUpgradeTask")
    @FormUrlEncoded
    Request2<JsonObject> createThemeUpgradeTask(
            @Field("token") String token,
            @Field("theme_id") int themeId,
            @Field("version") String version,
            @Field("themeversion") String themeVersion
    );

    @POST("api/sample/list")
    @Headers({"sq_http_cache_tag:86400000"})
    @FormUrlEncoded
    Request2<JsonObject> listSamples(
            @Field("token") String token,
            @Field("platform") int platform,
            @Field("data_version") int dataVersion
    );

    /**
     * goods_type, cate and goods_id are primitive ints and are always written. A caller with no
     * value for one still sends a number, such as 0.
     */
    @POST("/pay/v1/order/hasbuy")
    @FormUrlEncoded
    Request2<JsonObject> checkHasBought(
            @Field("token") String token,
            @Field("product_code") String productCode,
            @Field("goods_type") int goodsType,
            @Field("cate") int cate,
            @Field("order_no") String orderNo,
            @Field("goods_id") int goodsId
    );

    /**
     * Asks for one theme's versions by its int theme_id.
     */
    @POST("/api/theme/version/getThemeVersion")
    @FormUrlEncoded
    Request2<JsonObject> getThemeVersion(
            @Field("token") String token,
            @Field("theme_id") int themeId
    );

    /**
     * Multipart parts are the file, then token, then uuid, each text value built by the caller as
     * a RequestBody.
     */
    @Multipart
    @POST("api/factory/upload")
    Request2<JsonObject> uploadFactoryFile(
            @Part MultipartBody.Part file,
            @Part("token") RequestBody token,
            @Part("uuid") RequestBody uuid
    );

    /**
     * Mixes the URL and the body. token is a query parameter while the image travels as the only
     * multipart part.
     */
    @Multipart
    @POST("api/my/avatar")
    Request2<JsonObject> uploadAvatar(
            @Query("token") String token,
            @Part MultipartBody.Part file
    );

    /**
     * Same GET path and headers as getProductInfo, but it selects by product_code with no
     * vendor_code or model parameters.
     */
    @GET("v4/product/info")
    @Headers({
            "sq_http_cache_tag:86400000",
            "sq_http_cache_temp:cache_product_info"
    })
    retrofit2.Call<ApiResponse> getProductInfoByCode(
            @Query("token") String token,
            @Query("product_code") String productCode,
            @Query("sourceType") String sourceType
    );

    /**
     * The v4 POST form-encodes firm_code, uc and tag. getAdvByTag reaches v3/adv with a GET and
     * query parameters.
     */
    @POST("v4/adv")
    @FormUrlEncoded
    Request2<JsonObject> getAdv(
            @Field("token") String token,
            @Field("firm_code") String firmCode,
            @Field("uc") String uc,
            @Field("tag") String tag
    );

    /**
     * Fetches one order by order_no through the root-relative goods_parts path.
     */
    @POST("/api/goods_parts/order/detail")
    @FormUrlEncoded
    Request2<JsonObject> getOrderDetail(
            @Field("token") String token,
            @Field("order_no") String orderNo
    );

    /**
     * Selects a screensaver by int id. api/screensaver/add, list and delete form the rest of this
     * group.
     */
    @POST("api/screensaver/setting")
    @FormUrlEncoded
    Request2<JsonObject> setScreensaver(
            @Field("token") String token,
            @Field("id") int id
    );

    /**
     * Mirrors createWallpaperOrder. The theme is identified by an int theme_id instead of a
     * wallpaperCode string.
     */
    @POST("v3/order/create/theme")
    @FormUrlEncoded
    Request2<JsonObject> createThemeOrder(
            @Field("token") String token,
            @Field("theme_id") int themeId,
            @Field("version") String version,
            @Field("themeversion") String themeVersion
    );

    /**
     * Returns a plain Call<ApiResponse> rather than Request2, like the few other methods converted
     * to ApiResponse.
     */
    @POST("api/bind/phone")
    @FormUrlEncoded
    retrofit2.Call<ApiResponse> bindPhone(
            @Field("token") String token,
            @Field("only_code") String onlyCode,
            @Field("platform") String platform,
            @Field("build") String build
    );

    /**
     * Takes no parameters, so every call produces the same GET request, and only the attached
     * header distinguishes it.
     */
    @GET("api/config")
    @Headers({"sq_http_cache_tag:86400000"})
    Request2<JsonObject> getConfig();

    /**
     * Sends only the route id, with no token, unlike the other ride_route calls.
     */
    @POST("api/ride_route/detail")
    @FormUrlEncoded
    Request2<JsonObject> getRideRouteDetail(
            @Field("id") int id
    );

    /**
     * The sq_http_cache_temp header names voice_switch. saveUserSetInfo writes the voice_remind
     * value that this read returns.
     */
    @POST("api/user/set/info")
    @Headers({
            "sq_http_cache_tag:86400000",
            "sq_http_cache_temp:voice_switch"
    })
    @FormUrlEncoded
    Request2<JsonObject> getUserSetInfo(
            @Field("token") String token
    );

    /**
     * voice_remind is an int, so a setting such as 1 goes out as "1".
     */
    @POST("api/user/set/saveinfo")
    @FormUrlEncoded
    Request2<JsonObject> saveUserSetInfo(
            @Field("token") String token,
            @Field("voice_remind") int voiceRemind
    );

    /**
     * A GET on api/file/direct with query parameters. requestDirectFile posts the same two values
     * to the same path as a form body.
     */
    @GET("api/file/direct")
    Request2<JsonObject> getDirectFileUrl(
            @Query("token") String token,
            @Query("dir") String dir
    );

    /**
     * A relative path, so the host comes from the base URL this interface is built with. appid,
     * secret, code and grant_type are all form fields in the POST body.
     */
    @POST("sns/oauth2/access_token")
    @FormUrlEncoded
    Request2<JsonObject> getOAuthAccessToken(
            @Field("appid") String appid,
            @Field("secret") String secret,
            @Field("code") String code,
            @Field("grant_type") String grantType
    );

    /**
     * tuc and image are sent as plain strings alongside the token.
     */
    @POST("api/screensaver/add")
    @FormUrlEncoded
    Request2<JsonObject> addScreensaver(
            @Field("token") String token,
            @Field("tuc") String tuc,
            @Field("image") String image
    );

    /**
     * Pages with page and pageSize ints. searchType is a free string that is omitted when it is
     * null.
     */
    @POST("/api/theme/product/getThemeList")
    @FormUrlEncoded
    Request2<JsonObject> listThemes(
            @Field("token") String token,
            @Field("version") String version,
            @Field("page") int page,
            @Field("pageSize") int pageSize,
            @Field("searchType") String searchType
    );

    /**
     * Sends token, platform and version as form fields.
     */
    @POST("v3/upgrade/app")
    @FormUrlEncoded
    Request2<JsonObject> appUpgrade(
            @Field("token") String token,
            @Field("platform") String platform,
            @Field("version") String version
    );

    /**
     * Carries both a cache tag and a tire_mac temp header. It sends nothing but the token.
     */
    @POST("/v1/tire/pressure/info")
    @Headers({
            "sq_http_cache_tag:2592000000",
            "sq_http_cache_temp:tire_mac"
    })
    @FormUrlEncoded
    Request2<JsonObject> getTirePressureInfo(
            @Field("token") String token
    );

    /**
     * ids is a single value holding every item to add to the cart.
     */
    @POST("api/goods_parts/ecologyAddCart")
    @FormUrlEncoded
    Request2<JsonObject> addToCart(
            @Field("token") String token,
            @Field("ids") String ids
    );

    /**
     * Same path as reportLogWithType, which adds an int log_type. This variant sends no log_type
     * field at all.
     */
    @POST("/api/report")
    @FormUrlEncoded
    Request2<JsonObject> reportLogUrl(
            @Field("token") String token,
            @Field("version") String version,
            @Field("log_url") String logUrl
    );

    /**
     * Deletes an order by order_no on the root-relative goods_parts path.
     */
    @POST("/api/goods_parts/order/del")
    @FormUrlEncoded
    Request2<JsonObject> deleteOrder(
            @Field("token") String token,
            @Field("order_no") String orderNo
    );

    /**
     * Same path and keys as getMyWallpapers. That method accepts Object values, and this one fixes
     * them as Strings and ints.
     */
    @POST("api/wallpaper/my")
    @FormUrlEncoded
    Request2<JsonObject> listMyWallpapers(
            @Field("token") String token,
            @Field("version") String version,
            @Field("deviceThemeVersion") String deviceThemeVersion,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * Sends the token only.
     */
    @POST("api/map/list")
    @FormUrlEncoded
    Request2<JsonObject> listMaps(
            @Field("token") String token
    );

    /**
     * Sends token and version only.
     */
    @POST("api/car/unique")
    @FormUrlEncoded
    Request2<JsonObject> checkUniqueCar(
            @Field("token") String token,
            @Field("version") String version
    );

    /**
     * The Request2 counterpart of saveCompetitionResult, posting the same three fields to the same
     * path.
     */
    @POST("api/competition/save")
    @FormUrlEncoded
    Request2<JsonObject> saveCompetition(
            @Field("token") String token,
            @Field("code") String code,
            @Field("data") String data
    );

    /**
     * Sends the mobile number together with the token.
     */
    @POST("api/my/cancel")
    @FormUrlEncoded
    Request2<JsonObject> cancelAccount(
            @Field("mobile") String mobile,
            @Field("token") String token
    );

    /**
     * The eight-string overload sends every component version. The three-string overload below
     * shares the path and header but sends only version and sysversion, which leaves the server
     * without the component fields.
     */
    @POST("v5/ota/device/has")
    @Headers("sq_http_cache_tag:1800000")
    @FormUrlEncoded
    Request2<JsonObject> checkOtaFuncEnable(
            @Field("token") String token,
            @Field("version") String version,
            @Field("sysversion") String sysversion,
            @Field("fasysversion") String fasysversion,
            @Field("mcuversion") String mcuversion,
            @Field("insidenaviversion") String insidenaviversion,
            @Field("fainsidenaviversion") String fainsidenaviversion,
            @Field("btversion") String btversion
    );

    /**
     * Sends the token only.
     */
    @POST("api/my/wechat/unbind")
    @FormUrlEncoded
    Request2<JsonObject> unbindWechat(
            @Field("token") String token
    );

    /**
     * Uses the same token and code pair as getUnreadAlarm. The explicit on/off setting goes
     * through setAlarmSwitch instead.
     */
    @POST("v1/alarm/switchstatus")
    @FormUrlEncoded
    Request2<JsonObject> switchAlarmStatus(
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * pressure is a float and temperature an int. Retrofit writes non-String fields with their
     * string form, so 2.5f is sent as "2.5". longitude and latitude are already Strings.
     */
    @POST("/v3/tire/pressure/alert")
    @FormUrlEncoded
    Request2<JsonObject> reportTireAlert(
            @Field("token") String token,
            @Field("mac_addr") String macAddr,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("type") int type,
            @Field("pressure") float pressure,
            @Field("temperature") int temperature
    );

    /**
     * Combines uuid, theme_id and both version strings.
     */
    @POST("/api/theme/getThemeInfo")
    @FormUrlEncoded
    Request2<JsonObject> getThemeInfo(
            @Field("token") String token,
            @Field("uuid") String uuid,
            @Field("theme_id") int themeId,
            @Field("version") String version,
            @Field("themeversion") String themeVersion
    );

    /**
     * Sends the token only.
     */
    @POST("api/collect/lists")
    @FormUrlEncoded
    Request2<JsonObject> listCollects(
            @Field("token") String token
    );

    /**
     * The form-body POST twin of getDirectFileUrl on the same path.
     */
    @POST("api/file/direct")
    @FormUrlEncoded
    Request2<JsonObject> requestDirectFile(
            @Field("token") String token,
            @Field("dir") String dir
    );

    /**
     * A GET whose tag and uc are URL query parameters, each dropped from the URL when it is null.
     */
    @GET("v3/adv")
    Request2<JsonObject> getAdvByTag(
            @Query("token") String token,
            @Query("tag") String tag,
            @Query("uc") String uc
    );

    /**
     * type is an int and is always sent with uc.
     */
    @POST("api/ecology/product/info")
    @FormUrlEncoded
    Request2<JsonObject> getEcologyProductInfo(
            @Field("token") String token,
            @Field("uc") String uc,
            @Field("type") int type
    );

    /**
     * Sends the token only, under the root-relative /pay/ prefix.
     */
    @POST("/pay/v1/navigate/trial")
    @FormUrlEncoded
    Request2<JsonObject> getNavigateTrial(
            @Field("token") String token
    );

    /**
     * Pairs with listTireAlerts. Both send only the token and the sensor mac_addr.
     */
    @POST("/v2/tire/pressure/alertclear")
    @FormUrlEncoded
    Request2<JsonObject> clearTireAlert(
            @Field("token") String token,
            @Field("mac_addr") String macAddr
    );

    /**
     * Sends token and uuid.
     */
    @POST("api/factory/check")
    @FormUrlEncoded
    Request2<JsonObject> checkFactory(
            @Field("token") String token,
            @Field("uuid") String uuid
    );

    /**
     * Pages with page and pageSize and carries the version and themeversion pair.
     */
    @POST("/api/theme/setting/myTheme")
    @FormUrlEncoded
    Request2<JsonObject> listMyThemeSettings(
            @Field("token") String token,
            @Field("version") String version,
            @Field("themeversion") String themeVersion,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * Sends token and code.
     */
    @POST("api/competition/rate")
    @FormUrlEncoded
    Request2<JsonObject> getCompetitionRate(
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * Identifies the download by an int id plus the cate, type and version strings.
     */
    @POST("api/download/completed/report")
    @FormUrlEncoded
    Request2<JsonObject> reportDownloadCompleted(
            @Field("token") String token,
            @Field("id") int id,
            @Field("cate") String cate,
            @Field("type") String type,
            @Field("version") String version
    );

    /**
     * The token is the last field. The body follows parameter order, so openid, unionid and
     * nickname come first.
     */
    @POST("api/my/wechat/bind")
    @FormUrlEncoded
    Request2<JsonObject> bindWechat(
            @Field("openid") String openid,
            @Field("unionid") String unionid,
            @Field("nickname") String nickname,
            @Field("token") String token
    );

    /**
     * The page size key here is size.
     */
    @POST("api/ride_route/lists")
    @FormUrlEncoded
    Request2<JsonObject> listRideRoutes(
            @Field("token") String token,
            @Field("page") int page,
            @Field("size") int size
    );

    /**
     * The Java parameter is switchValue because switch is a reserved word, but the form key is
     * still switch. type and the switch value are ints.
     */
    @POST("v1/alarm/switch")
    @FormUrlEncoded
    Request2<JsonObject> setAlarmSwitch(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type,
            @Field("switch") int switchValue
    );

    /**
     * Sends token and uuid.
     */
    @POST("v2/car/relation")
    @FormUrlEncoded
    Request2<JsonObject> getCarRelation(
            @Field("token") String token,
            @Field("uuid") String uuid
    );

    /**
     * Sends the token only.
     */
    @POST("api/my/wechat/status")
    @FormUrlEncoded
    Request2<JsonObject> getWechatStatus(
            @Field("token") String token
    );

    /**
     * uuids is one string, so several devices must be joined into it by the caller.
     */
    @POST("api/car/authorize/check")
    @FormUrlEncoded
    Request2<JsonObject> checkCarAuthorization(
            @Field("token") String token,
            @Field("uuids") String uuids
    );

    /**
     * Uses diskSpace and themeDiskSpace in camelCase, while the OTA zip calls use diskspace and
     * diskspace_theme. The two sets of keys are not interchangeable.
     */
    @POST("api/wallpaper/createUpgradeTask")
    @FormUrlEncoded
    Request2<JsonObject> createWallpaperUpgradeTask(
            @Field("token") String token,
            @Field("wallpaperCode") String wallpaperCode,
            @Field("diskSpace") long diskSpace,
            @Field("themeDiskSpace") long themeDiskSpace,
            @Field("version") String version,
            @Field("deviceThemeVersion") String deviceThemeVersion,
            @Field("chipType") String chipType,
            @Field("themeVersion") String themeVersion
    );

    /**
     * Same six values as createZipUpgradeTask, queried on the status path instead.
     */
    @POST("api/ota/upgrade_zip/status")
    @FormUrlEncoded
    Request2<JsonObject> getZipUpgradeStatus(
            @Field("token") String token,
            @Field("diskspace") long diskspace,
            @Field("version") String version,
            @Field("appversion") String appversion,
            @Field("sysversion") String sysversion,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * Root-relative, with a cache tag header, and it sends only the token.
     */
    @POST("/api/check")
    @Headers("sq_http_cache_tag:86400000")
    @FormUrlEncoded
    Request2<JsonObject> checkUpdate(
            @Field("token") String token
    );

    /**
     * Sends version and sysversion with the token and no disk space.
     */
    @POST("api/ota/upgrade_zip/has")
    @FormUrlEncoded
    Request2<JsonObject> hasZipUpgrade(
            @Field("token") String token,
            @Field("version") String version,
            @Field("sysversion") String sysversion
    );

    /**
     * Returns Call<ApiResponse>. status is an int and is always sent.
     */
    @POST("api/car/unistatus")
    @FormUrlEncoded
    retrofit2.Call<ApiResponse> updateCarStatus(
            @Field("token") String token,
            @Field("version") String version,
            @Field("status") int status
    );

    /**
     * A read that shares the long cache tag of getTirePressureInfo but uses the temp value
     * tire_config. saveTirePressureConfig writes the values it returns.
     */
    @POST("/v4/tire/pressure/set")
    @Headers({
            "sq_http_cache_tag:2592000000",
            "sq_http_cache_temp:tire_config"
    })
    @FormUrlEncoded
    Request2<JsonObject> getTirePressureConfig(
            @Field("token") String token
    );

    /**
     * coupon_ids is one value holding every coupon to claim.
     */
    @POST("api/coupon/receive")
    @FormUrlEncoded
    Request2<JsonObject> receiveCoupon(
            @Field("token") String token,
            @Field("coupon_ids") String couponIds
    );

    /**
     * Sends both psi and bar limits as floats, so the caller supplies all four even when only one
     * unit is in use. Each float is written as its string form.
     */
    @POST("/v4/tire/pressure/saveset")
    @FormUrlEncoded
    Request2<JsonObject> saveTirePressureConfig(
            @Field("token") String token,
            @Field("type") int type,
            @Field("unit") int unit,
            @Field("psi_pressure_upper") float psiPressureUpper,
            @Field("bar_pressure_upper") float barPressureUpper,
            @Field("psi_pressure_lower") float psiPressureLower,
            @Field("bar_pressure_lower") float barPressureLower,
            @Field("temperature") int temperature
    );

    /**
     * Sends the token only.
     */
    @POST("api/car/authorize/imei")
    @FormUrlEncoded
    Request2<JsonObject> checkImeiAuthorization(
            @Field("token") String token
    );

    /**
     * A relative sns path like getOAuthAccessToken. It sends the access_token and openid from that
     * exchange and no app token.
     */
    @POST("sns/userinfo")
    @FormUrlEncoded
    Request2<JsonObject> getWechatUserInfo(
            @Field("access_token") String accessToken,
            @Field("openid") String openid
    );

    /**
     * Its key is statusCode, where notifyThemeUpgradeStatus uses status_code.
     */
    @POST("api/wallpaper/notifyUpgradeStatus")
    @FormUrlEncoded
    Request2<JsonObject> notifyWallpaperUpgradeStatus(
            @Field("token") String token,
            @Field("version") String version,
            @Field("task") String task,
            @Field("statusCode") int statusCode
    );

    /**
     * f_id and type are ints and are always sent with uc.
     */
    @POST("api/ecology/new_click/up")
    @FormUrlEncoded
    Request2<JsonObject> upClickCount(
            @Field("token") String token,
            @Field("uc") String uc,
            @Field("f_id") int fId,
            @Field("type") int type
    );

    /**
     * Posts to the root-relative user path.
     */
    @POST("/api/user/removeCarBinding")
    @FormUrlEncoded
    Request2<JsonObject> unbindCar(
            @Field("token") String token,
            @Field("version") String version
    );

    /**
     * Sends the captcha values lotNumber, captchaOutput, passToken and an int genTime alongside
     * mobile and type, without a token.
     */
    @POST("api/v2/send/sms")
    @FormUrlEncoded
    Request2<JsonObject> sendSms(
            @Field("mobile") String mobile,
            @Field("type") String type,
            @Field("lotNumber") String lotNumber,
            @Field("captchaOutput") String captchaOutput,
            @Field("passToken") String passToken,
            @Field("genTime") int genTime
    );

    /**
     * listWallpapers sends searchType, while getAllWallpapers posts to this same path with a
     * keyword key instead.
     */
    @POST("api/wallpaper/list")
    @FormUrlEncoded
    Request2<JsonObject> listWallpapers(
            @Field("token") String token,
            @Field("version") String version,
            @Field("type") String type,
            @Field("chipType") String chipType,
            @Field("themeVersion") String themeVersion,
            @Field("page") int page,
            @Field("pageSize") int pageSize,
            @Field("searchType") String searchType
    );

    /**
     * type is a String here, while handleCarControl sends an int type.
     */
    @POST("v1/smartcontrol/controlCarStatus")
    @FormUrlEncoded
    Request2<JsonObject> getControlCarStatus(
            @Field("token") String token,
            @Field("uuid") String uuid,
            @Field("type") String type
    );

    /**
     * Lists screensavers for a tuc.
     */
    @POST("api/screensaver/list")
    @FormUrlEncoded
    Request2<JsonObject> listScreensavers(
            @Field("token") String token,
            @Field("tuc") String tuc
    );

    /**
     * Deletes by int id on api/screensaver/delete. deleteScreenSaver, with a capital S, is a
     * separate method that posts a code to api/delete_screen_saver.
     */
    @POST("api/screensaver/delete")
    @FormUrlEncoded
    Request2<JsonObject> deleteScreensaver(
            @Field("token") String token,
            @Field("id") int id
    );

    /**
     * The whole update travels as the single data string.
     */
    @POST("/api/map/update")
    @FormUrlEncoded
    Request2<JsonObject> updateMap(
            @Field("token") String token,
            @Field("data") String data
    );

    /**
     * Sends the token only.
     */
    @POST("api/my/info")
    @FormUrlEncoded
    Request2<JsonObject> getMyInfo(
            @Field("token") String token
    );

    /**
     * Sends mobile, password and type without any token.
     */
    @POST("api/login")
    @FormUrlEncoded
    Request2<JsonObject> login(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("type") String type
    );

    /**
     * Same path as reportLogUrl, plus log_type as an int that is always written.
     */
    @POST("/api/report")
    @FormUrlEncoded
    Request2<JsonObject> reportLogWithType(
            @Field("token") String token,
            @Field("version") String version,
            @Field("log_url") String logUrl,
            @Field("log_type") int logType
    );

    /**
     * Sends token and code.
     */
    @POST("v1/ride/month")
    @FormUrlEncoded
    Request2<JsonObject> getRideMonthly(
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * Shares its path and both headers with requestRtkUpgrade. This variant has no unCompleted
     * field. The is_*_ota flags and check_type are ints and are always written.
     */
    @POST("v5/ota/device/upgrade")
    @Headers({
            "sq_http_cache_tag:1800000",
            "sq_http_cache_temp:ota"
    })
    @FormUrlEncoded
    Request2<JsonObject> requestOtaDeviceUpgrade(
            @Field("token") String token,
            @Field("version") String version,
            @Field("appversion") String appversion,
            @Field("sysversion") String sysversion,
            @Field("fasysversion") String fasysversion,
            @Field("mcuversion") String mcuversion,
            @Field("insidenaviversion") String insidenaviversion,
            @Field("fainsidenaviversion") String fainsidenaviversion,
            @Field("btversion") String btversion,
            @Field("diskspace") long diskspace,
            @Field("is_system_ota") int isSystemOta,
            @Field("is_firmware_ota") int isFirmwareOta,
            @Field("is_apk_ota") int isApkOta,
            @Field("is_btooth_ota") int isBtoothOta,
            @Field("check_type") int checkType,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * Differs from the upgrade query in that it sends type and unCompleted and no is_*_ota flags.
     */
    @POST("v5/ota/upgrade/task")
    @FormUrlEncoded
    Request2<JsonObject> requestOtaUpgradeTask(
            @Field("token") String token,
            @Field("version") String version,
            @Field("appversion") String appversion,
            @Field("sysversion") String sysversion,
            @Field("fasysversion") String fasysversion,
            @Field("mcuversion") String mcuversion,
            @Field("insidenaviversion") String insidenaviversion,
            @Field("fainsidenaviversion") String fainsidenaviversion,
            @Field("btversion") String btversion,
            @Field("type") int type,
            @Field("diskspace") long diskspace,
            @Field("unCompleted") int unCompleted,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * Identical to requestOtaDeviceUpgrade except that it also sends unCompleted, placed just
     * before check_type.
     */
    @POST("v5/ota/device/upgrade")
    @Headers({
            "sq_http_cache_tag:1800000",
            "sq_http_cache_temp:ota"
    })
    @FormUrlEncoded
    Request2<JsonObject> requestRtkUpgrade(
            @Field("token") String token,
            @Field("version") String version,
            @Field("appversion") String appversion,
            @Field("sysversion") String sysversion,
            @Field("fasysversion") String fasysversion,
            @Field("mcuversion") String mcuversion,
            @Field("insidenaviversion") String insidenaviversion,
            @Field("fainsidenaviversion") String fainsidenaviversion,
            @Field("btversion") String btversion,
            @Field("diskspace") long diskspace,
            @Field("is_system_ota") int isSystemOta,
            @Field("is_firmware_ota") int isFirmwareOta,
            @Field("is_apk_ota") int isApkOta,
            @Field("is_btooth_ota") int isBtoothOta,
            @Field("unCompleted") int unCompleted,
            @Field("check_type") int checkType,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * Lists alerts for one sensor mac_addr, as clearTireAlert clears them.
     */
    @POST("/v2/tire/pressure/alertlist")
    @FormUrlEncoded
    Request2<JsonObject> listTireAlerts(
            @Field("token") String token,
            @Field("mac_addr") String macAddr
    );

    /**
     * Sends token and code.
     */
    @POST("v1/ride/analysis")
    @FormUrlEncoded
    Request2<JsonObject> getRideAnalysis(
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * Two parts, the file and then the token RequestBody.
     */
    @Multipart
    @POST("api/log/upload")
    Request2<JsonObject> uploadLog(
            @Part MultipartBody.Part file,
            @Part("token") RequestBody token
    );

    /**
     * type and status are ints and are always sent with code.
     */
    @POST("v1/smartcontrol/controlCarHandle")
    @FormUrlEncoded
    Request2<JsonObject> handleCarControl(
            @Field("token") String token,
            @Field("code") String code,
            @Field("type") int type,
            @Field("status") int status
    );

    /**
     * Sends token and platform on the /pay/v3 path.
     */
    @POST("/pay/v3/navigate/info")
    @FormUrlEncoded
    Request2<JsonObject> getNavigateInfo(
            @Field("token") String token,
            @Field("platform") String platform
    );

    /**
     * Takes the same three fields as register and posts them to api/forget.
     */
    @POST("api/forget")
    @FormUrlEncoded
    Request2<JsonObject> forgetPassword(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("repassword") String repassword
    );

    /**
     * Unlike the other OTA calls, diskspace comes third here, right after version. The form body
     * follows that order. type and status_code are ints.
     */
    @POST("v3/ota/upgrade/report")
    @FormUrlEncoded
    Request2<JsonObject> uploadDeviceStatus(
            @Field("token") String token,
            @Field("version") String version,
            @Field("diskspace") long diskspace,
            @Field("appversion") String appversion,
            @Field("sysversion") String sysversion,
            @Field("fasysversion") String fasysversion,
            @Field("mcuversion") String mcuversion,
            @Field("insidenaviversion") String insidenaviversion,
            @Field("fainsidenaviversion") String fainsidenaviversion,
            @Field("btversion") String btversion,
            @Field("type") int type,
            @Field("status_code") int statusCode
    );

    /**
     * Reads the saved motorbike record with only the token.
     */
    @POST("/v1/motobike/info/query")
    @FormUrlEncoded
    Request2<JsonObject> queryMotobikeInfo(
            @Field("token") String token
    );

    /**
     * Sends token and uuid.
     */
    @POST("v1/tire/pressure/carTire")
    @FormUrlEncoded
    Request2<JsonObject> getCarTire(
            @Field("token") String token,
            @Field("uuid") String uuid
    );

    /**
     * Sends the current token in the form body.
     */
    @POST("api/refreshToken")
    @FormUrlEncoded
    Request2<JsonObject> refreshToken(
            @Field("token") String token
    );

    /**
     * type and content are free strings.
     */
    @POST("api/log/report")
    @FormUrlEncoded
    Request2<JsonObject> reportUserLog(
            @Field("token") String token,
            @Field("type") String type,
            @Field("content") String content
    );

    /**
     * Logs in with mobile and nickname, without a password or token.
     */
    @POST("api/login/mobile")
    @FormUrlEncoded
    Request2<JsonObject> loginByMobile(
            @Field("mobile") String mobile,
            @Field("nickname") String nickname
    );

    /**
     * query is a string that is omitted when it is null.
     */
    @POST("v1/adas/month")
    @FormUrlEncoded
    Request2<JsonObject> getMonthlyAdas(
            @Field("token") String token,
            @Field("code") String code,
            @Field("query") String query
    );

    /**
     * Same request as handleCollect.
     */
    @POST("api/collect/handle")
    @FormUrlEncoded
    Request2<JsonObject> setCollectStatus(
            @Field("token") String token,
            @Field("type") String type,
            @Field("object_id") int objectId,
            @Field("status") int status
    );

    /**
     * Sends old_mobile, new_mobile and code without a token.
     */
    @POST("api/user/mobileUpdate")
    @FormUrlEncoded
    Request2<JsonObject> updateMobile(
            @Field("old_mobile") String oldMobile,
            @Field("new_mobile") String newMobile,
            @Field("code") String code
    );

    /**
     * Removes the motorbike record with only the token.
     */
    @POST("/v1/motobike/info/del")
    @FormUrlEncoded
    Request2<JsonObject> deleteMotobikeInfo(
            @Field("token") String token
    );

    /**
     * Sends chipType and themeversion next to the wallpaperCode.
     */
    @POST("v3/order/create/wallpaper")
    @FormUrlEncoded
    Request2<JsonObject> createWallpaperOrder(
            @Field("token") String token,
            @Field("wallpaperCode") String wallpaperCode,
            @Field("chipType") String chipType,
            @Field("version") String version,
            @Field("themeversion") String themeVersion
    );

    /**
     * report_path is an Object. Retrofit writes its string form and omits the field when it is
     * null.
     */
    @POST("api/get_oss_secret")
    @FormUrlEncoded
    Request2<JsonObject> getOssSecret(
            @Field("token") String token,
            @Field("report_path") Object reportPath
    );

    /**
     * Same fields as postTaskStatusWithType, which targets its own path.
     */
    @POST("api/post_task_status")
    @FormUrlEncoded
    Request2<JsonObject> postTaskStatus(
            @Field("token") String token,
            @Field("version") Object version,
            @Field("task") Object task,
            @Field("sys_ota") Object sysOta
    );

    /**
     * Differs from postTaskStatus only in the path.
     */
    @POST("api/post_task_status_with_type")
    @FormUrlEncoded
    Request2<JsonObject> postTaskStatusWithType(
            @Field("token") String token,
            @Field("version") Object version,
            @Field("task") Object task,
            @Field("sys_ota") Object sysOta
    );

    /**
     * Adds app_ver to the task-status fields.
     */
    @POST("api/post_upgrade_status")
    @FormUrlEncoded
    Request2<JsonObject> postUpgradeStatus(
            @Field("token") String token,
            @Field("version") Object version,
            @Field("task") Object task,
            @Field("app_ver") Object appVer,
            @Field("sys_ota") Object sysOta
    );

    /**
     * Every value except the token is an Object and is written as its string form.
     */
    @POST("api/query_ota_upgrade_info")
    @FormUrlEncoded
    Request2<JsonObject> queryOtaUpgradeInfo(
            @Field("token") String token,
            @Field("disk") Object disk,
            @Field("version") Object version,
            @Field("app_ver") Object appVer,
            @Field("sys_ver") Object sysVer,
            @Field("disk_space") Object diskSpace
    );

    /**
     * diskspace values are longs and are always sent. version, device_id and app_ver are Objects
     * that are omitted when null.
     */
    @POST("api/create_ota_task")
    @FormUrlEncoded
    Request2<JsonObject> createOtaTask(
            @Field("token") String token,
            @Field("diskspace") long diskspace,
            @Field("version") Object version,
            @Field("device_id") Object deviceId,
            @Field("app_ver") Object appVer,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * title and log are Objects, so any value's string form can be posted.
     */
    @POST("api/post_error_log")
    @FormUrlEncoded
    Request2<JsonObject> postErrorLog(
            @Field("token") String token,
            @Field("title") Object title,
            @Field("log") Object log
    );

    /**
     * Same fields as requestUpgradeInfo, which uses a different path.
     */
    @POST("api/request_ota_task_list")
    @FormUrlEncoded
    Request2<JsonObject> requestOtaTaskList(
            @Field("token") String token,
            @Field("diskspace") long diskspace,
            @Field("version") Object version,
            @Field("flag") Object flag,
            @Field("sys_version") Object sysVersion,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * Shares its fields with requestOtaTaskList.
     */
    @POST("api/request_upgrade_info")
    @FormUrlEncoded
    Request2<JsonObject> requestUpgradeInfo(
            @Field("token") String token,
            @Field("diskspace") long diskspace,
            @Field("version") Object version,
            @Field("flag") Object flag,
            @Field("sys_version") Object sysVersion,
            @Field("diskspace_theme") long diskspaceTheme
    );

    /**
     * Returns Call<ApiResponse>. mac and records are Objects.
     */
    @POST("api/fetch_task")
    @FormUrlEncoded
    retrofit2.Call<ApiResponse> fetchTask(
            @Field("token") String token,
            @Field("mac") Object mac,
            @Field("records") Object records
    );

    /**
     * Sends the token only.
     */
    @POST("api/get_car_imeis")
    @FormUrlEncoded
    Request2<JsonObject> getCarImeis(
            @Field("token") String token
    );

    /**
     * device_id, type and con_status are Objects that are omitted from the body when null.
     */
    @POST("api/quick_control")
    @FormUrlEncoded
    Request2<JsonObject> quickControl(
            @Field("token") String token,
            @Field("device_id") Object deviceId,
            @Field("type") Object type,
            @Field("con_status") Object conStatus
    );

    /**
     * control is one Object value written as its string form.
     */
    @POST("api/remote_control")
    @FormUrlEncoded
    Request2<JsonObject> remoteControl(
            @Field("token") String token,
            @Field("device_id") Object deviceId,
            @Field("control") Object control
    );

    /** The SDK's list of all wallpapers: the path and fields of listWallpapers, with a keyword. */
    @POST("api/wallpaper/list")
    @FormUrlEncoded
    Request2<JsonObject> getAllWallpapers(
            @Field("token") String token,
            @Field("version") Object innerVersion,
            @Field("type") String type,
            @Field("chipType") Object chipType,
            @Field("themeVersion") Object themeVersion,
            @Field("page") Object pageIndex,
            @Field("pageSize") Object pageSize,
            @Field("keyword") Object keyword
    );

    /** The SDK's list of the user's wallpapers: the path and fields of listMyWallpapers. */
    @POST("api/wallpaper/my")
    @FormUrlEncoded
    Request2<JsonObject> getMyWallpapers(
            @Field("token") String token,
            @Field("version") Object innerVersion,
            @Field("deviceThemeVersion") Object deviceThemeVersion,
            @Field("page") Object pageIndex,
            @Field("pageSize") Object pageSize
    );

    /**
     * Returns ProductResult instead of Request2 and identifies the caller by user_id rather than
     * token.
     */
    @POST("api/get_products_by_circle")
    @FormUrlEncoded
    ProductResult<JsonObject> getProductsByCircle(
            @Field("user_id") String userId,
            @Field("circle_id") Object circleId,
            @Field("app_key") Object appKey,
            @Field("access_token") Object accessToken
    );

    /**
     * product_ids is one Object value, so several ids go out as its single string form.
     */
    @POST("api/get_products_by_ids")
    @FormUrlEncoded
    ProductResult<JsonObject> getProductsByIds(
            @Field("user_id") String userId,
            @Field("product_ids") Object productIds,
            @Field("access_token") Object accessToken
    );

    /**
     * Sends type and a latitude/longitude pair with no token.
     */
    @POST("api/get_json")
    @FormUrlEncoded
    Request2<JsonObject> getJson(
            @Field("type") Object type,
            @Field("latitude") Object latitude,
            @Field("longitude") Object longitude
    );

    /**
     * Sends sorting and list settings as Objects with no token.
     */
    @POST("api/get_json_paged")
    @FormUrlEncoded
    Request2<JsonObject> getJsonPaged(
            @Field("type") Object type,
            @Field("list_type") Object listType,
            @Field("sortsh_status") Object sortshStatus,
            @Field("languagetype") Object languagetype,
            @Field("order_field") Object orderField,
            @Field("order") Object order
    );

    /**
     * Sends max and min pressure bounds as Objects, unlike the float psi and bar fields of
     * saveTirePressureConfig.
     */
    @POST("api/set_tire_config")
    @FormUrlEncoded
    Request2<JsonObject> setTireConfig(
            @Field("token") String token,
            @Field("type") Object type,
            @Field("unit") Object unit,
            @Field("max_pressure") Object maxPressure,
            @Field("max_pressure_min") Object maxPressureMin,
            @Field("min_pressure") Object minPressure,
            @Field("min_pressure_max") Object minPressureMax,
            @Field("temperature_max") Object temperatureMax
    );

    /**
     * Pages by limit and offset rather than page number.
     */
    @POST("api/get_route_collect_list")
    @FormUrlEncoded
    Request2<JsonObject> getRouteCollectList(
            @Field("limit") Object limit,
            @Field("offset") Object offset
    );

    /**
     * Sends eleven route values with no token.
     */
    @POST("api/save_route_collect")
    @FormUrlEncoded
    Request2<JsonObject> saveRouteCollect(
            @Field("from_latitude") Object fromLatitude,
            @Field("from_longitude") Object fromLongitude,
            @Field("from_name") Object fromName,
            @Field("time") Object time,
            @Field("from_addr") Object fromAddr,
            @Field("to_latitude") Object toLatitude,
            @Field("to_longitude") Object toLongitude,
            @Field("to_address") Object toAddress,
            @Field("type") Object type,
            @Field("title") Object title,
            @Field("device_id") Object deviceId
    );

    /**
     * longitude and latitude are Strings while the other sensor values are Objects.
     */
    @POST("api/upload_tire_data")
    @FormUrlEncoded
    Request2<JsonObject> uploadTireData(
            @Field("token") String token,
            @Field("mac") Object mac,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("warning") Object warning,
            @Field("lp") Object lp,
            @Field("rssi") Object rssi
    );

    /**
     * Sends the token only.
     */
    @POST("api/get_tire_alarms")
    @FormUrlEncoded
    Request2<JsonObject> getTireAlarms(
            @Field("token") String token
    );

    /**
     * Sends the token only.
     */
    @POST("api/get_tire_thresholds")
    @FormUrlEncoded
    Request2<JsonObject> getTireThresholds(
            @Field("token") String token
    );

    /**
     * screen_size is an Object.
     */
    @POST("api/fetch_screen_saver_list")
    @FormUrlEncoded
    Request2<JsonObject> fetchScreenSaverList(
            @Field("token") String token,
            @Field("screen_size") Object screenSize
    );

    /**
     * Fetches one screen saver by its code.
     */
    @POST("api/fetch_screen_saver_detail")
    @FormUrlEncoded
    Request2<JsonObject> fetchScreenSaverDetail(
            @Field("token") String token,
            @Field("code") Object code
    );

    /**
     * Renames by code, sending name and code.
     */
    @POST("api/update_screen_saver")
    @FormUrlEncoded
    Request2<JsonObject> updateScreenSaver(
            @Field("token") String token,
            @Field("name") Object name,
            @Field("code") Object code
    );

    /**
     * Identifies the screen saver by code, not the int id used by deleteScreensaver.
     */
    @POST("api/delete_screen_saver")
    @FormUrlEncoded
    Request2<JsonObject> deleteScreenSaver(
            @Field("token") String token,
            @Field("code") Object code
    );

    /**
     * params is one Object value carrying the whole request payload.
     */
    @POST("api/request")
    @FormUrlEncoded
    Request2<JsonObject> request(
            @Field("token") String token,
            @Field("params") Object params
    );

    /**
     * Sends the tuc with the token.
     */
    @POST("api/bind_device")
    @FormUrlEncoded
    Request2<JsonObject> bindDevice(
            @Field("token") String token,
            @Field("tuc") Object tuc
    );

    /**
     * Only grant_type is typed as a String. appid, secret and code are Objects.
     */
    @POST("api/request_access_token")
    @FormUrlEncoded
    Request2<JsonObject> requestAccessToken(
            @Field("appid") Object appid,
            @Field("secret") Object secret,
            @Field("code") Object code,
            @Field("grant_type") String grantType
    );

    /**
     * Sends app_id and password without a token.
     */
    @POST("api/request_token")
    @FormUrlEncoded
    Request2<JsonObject> requestToken(
            @Field("app_id") Object appId,
            @Field("password") Object password
    );

    /**
     * Sends key, mch_id, app_id and order_id, all as Objects.
     */
    @POST("api/post_form")
    @FormUrlEncoded
    Request2<JsonObject> postForm(
            @Field("key") Object key,
            @Field("mch_id") Object mchId,
            @Field("app_id") Object appId,
            @Field("order_id") Object orderId
    );

    /**
     * Sends only order_id.
     */
    @POST("api/query_order")
    @FormUrlEncoded
    Request2<JsonObject> queryOrder(
            @Field("order_id") Object orderId
    );

    /**
     * Sends only path.
     */
    @POST("api/fetch_menu")
    @FormUrlEncoded
    Request2<JsonObject> fetchMenu(
            @Field("path") Object path
    );

    /**
     * Sends the token only.
     */
    @POST("api/with_token")
    @FormUrlEncoded
    Request2<JsonObject> withToken(
            @Field("token") String token
    );

    /**
     * Sends the tuc with the token.
     */
    @POST("api/check_log_files")
    @FormUrlEncoded
    Request2<JsonObject> checkLogFiles(
            @Field("token") String token,
            @Field("tuc") Object tuc
    );

    /**
     * Sends index, mac and serial as Objects.
     */
    @POST("api/pair_tire")
    @FormUrlEncoded
    Request2<JsonObject> pairTire(
            @Field("token") String token,
            @Field("index") Object index,
            @Field("mac") Object mac,
            @Field("serial") Object serial
    );

    /**
     * Sends adcode, city_code and day without a token.
     */
    @POST("api/get_weather")
    @FormUrlEncoded
    Request2<JsonObject> getWeather(
            @Field("adcode") Object adcode,
            @Field("city_code") Object cityCode,
            @Field("day") Object day
    );

    /**
     * Sends device_id and name without a token.
     */
    @POST("api/rename_car")
    @FormUrlEncoded
    Request2<JsonObject> renameCar(
            @Field("device_id") Object deviceId,
            @Field("name") Object name
    );

    /**
     * A generic key and value setter for one device_id.
     */
    @POST("api/update_car_setting")
    @FormUrlEncoded
    Request2<JsonObject> updateCarSetting(
            @Field("device_id") Object deviceId,
            @Field("key") Object key,
            @Field("value") Object value
    );

    /**
     * scene is an int and is always sent.
     */
    @POST("api/check_scene_status")
    @FormUrlEncoded
    Request2<JsonObject> checkSceneStatus(
            @Field("token") String token,
            @Field("scene") int scene
    );

    /**
     * Sends one key and value pair as strings.
     */
    @POST("api/get_order_by_key_pair")
    @FormUrlEncoded
    Request2<JsonObject> getOrderByKeyPair(
            @Field("key") String key,
            @Field("value") String value
    );

    /**
     * capacity, page_index and order_type are ints, keyed by wid rather than token.
     */
    @POST("api/get_order_page")
    @FormUrlEncoded
    Request2<JsonObject> getOrderPage(
            @Field("wid") String wid,
            @Field("capacity") int capacity,
            @Field("page_index") int pageIndex,
            @Field("order_type") int orderType
    );

    /**
     * Sends the token only.
     */
    @POST("api/get_scene_settings")
    @FormUrlEncoded
    Request2<JsonObject> getSceneSettings(
            @Field("token") String token
    );

    /**
     * Sends the token only.
     */
    @POST("api/get_session_info")
    @FormUrlEncoded
    Request2<JsonObject> getSessionInfo(
            @Field("token") String token
    );

    /**
     * signal_action_id is a String here but an int in getSignalImage.
     */
    @POST("api/get_signal_actions")
    @FormUrlEncoded
    Request2<JsonObject> getSignalActions(
            @Field("token") String token,
            @Field("signal_action_id") String signalActionId
    );

    /**
     * Sends the token only.
     */
    @POST("api/get_signal_config")
    @FormUrlEncoded
    Request2<JsonObject> getSignalConfig(
            @Field("token") String token
    );

    /**
     * Identifies the image by three ints plus the scene_id and type strings.
     */
    @POST("api/get_signal_image")
    @FormUrlEncoded
    Request2<JsonObject> getSignalImage(
            @Field("token") String token,
            @Field("signal_action_id") int signalActionId,
            @Field("data_index") int dataIndex,
            @Field("module_type") int moduleType,
            @Field("scene_id") String sceneId,
            @Field("type") String type
    );

    /**
     * params comes before token in the body. page_index, capacity and message_state are ints.
     */
    @POST("api/query_orders")
    @FormUrlEncoded
    Request2<JsonObject> queryOrders(
            @Field("params") String params,
            @Field("token") String token,
            @Field("page_index") int pageIndex,
            @Field("capacity") int capacity,
            @Field("state") String state,
            @Field("message_state") int messageState
    );

    /**
     * images is one string. m_id and enabled are ints here but Strings in updateSignalSwitch.
     */
    @POST("api/save_signal_config")
    @FormUrlEncoded
    Request2<JsonObject> saveSignalConfig(
            @Field("token") String token,
            @Field("type") String type,
            @Field("m_id") int mId,
            @Field("enabled") int enabled,
            @Field("images") String images
    );

    /**
     * Sends the token and order_id.
     */
    @POST("api/submit_order")
    @FormUrlEncoded
    Request2<JsonObject> submitOrder(
            @Field("token") String token,
            @Field("order_id") String orderId
    );

    /**
     * Overloaded with the api/edit_scene updateScene below. This one posts to api/update_scene
     * with a String scene_id and sound and light fields. The argument types decide which overload
     * Java calls.
     */
    @POST("api/update_scene")
    @FormUrlEncoded
    Request2<JsonObject> updateScene(
            @Field("token") String token,
            @Field("en_icon") String enIcon,
            @Field("icon") String icon,
            @Field("index") int index,
            @Field("scene_id") String sceneId,
            @Field("scene_name") String sceneName,
            @Field("snd_num") int sndNum,
            @Field("rcmd") int rcmd,
            @Field("snd_cmd") String sndCmd,
            @Field("bright_cmd") String brightCmd,
            @Field("title") String title,
            @Field("sound_label") int soundLabel,
            @Field("light_label") int lightLabel
    );

    /**
     * Every value is a String, including m_id and enabled.
     */
    @POST("api/update_signal_switch")
    @FormUrlEncoded
    Request2<JsonObject> updateSignalSwitch(
            @Field("token") String token,
            @Field("m_id") String mId,
            @Field("enabled") String enabled,
            @Field("type") String type
    );

    /**
     * The flavor-side service that BaseGlobal (SqGlobal) implements and GlobalData hands out; a
     * different interface from the Retrofit endpoints above that shared its name.
     */
    interface Global {

        //出发，目的地（name,位置）
        void handleSendNavi(boolean isV2x, LatLng startPoin, LatLng endPoin, String toId);

        /**
         * Returns the account from the implementation.
         */
        UserAccount getAccount();


        /**
         * keepAlive is a boxed Integer, so callers may pass null, whereas from is a primitive int.
         */
        void toHome(Context context, int from, String mode, Integer keepAlive);

        //车辆设备信息
        void setCarInfo(CarInfo carInfo);


        /**
         * The boolean flag picks debug or release host settings in the implementation.
         */
        ServerHost initServerHost(boolean isDebug);

        //到登录/账户信息
        void toLogin(Context context);

        //到登出
        void toLogout(Context context);

        //骑行记录
        void toRideRecord(Context context);

        //个人信息
        void toPersonInfo(Context context);


        /**
         * Deprecated, so callers compile with a warning. releaseLocationService is the
         * non-deprecated method declared next to it.
         */
        @Deprecated
        void toLocationService(Context context);

        /**
         * Takes the Context whose location service is released.
         */
        void releaseLocationService(Context context);


        /**
         * The bound means the returned class is always an Activity subclass.
         */
        Class<? extends Activity> getHomeClass();

        /**
         * Also bounded to Activity subclasses.
         */
        Class<? extends Activity> getBootPageClass();

        /**
         * Takes a code and a phone with the Context.
         */
        void toPwdSetting(Context context, String code, String phone);

        //设置
        void toSetting(Context context);

        //商城订单列表
        void toOrderList(Context context);

        //协议
        void toProtocol(Context context, @StateCodes int url_type, String page_title, boolean back_home, UseGuide useGuide);

        /**
         * Returns the implementation's AppManager.
         */
        AppManager getAppManager();


        /**
         * The riding controls declared here are paired with the inRiding and inPause queries.
         * Their state lives in the implementation.
         */
        void continueRiding();

        /**
         * Pauses riding. Resuming is done through continueRiding.
         */
        void pauseRiding();

        /**
         * Starts riding.
         */
        void startRiding();

        /**
         * Ends riding.
         */
        void endRiding();

        /**
         * Reports whether recording is enabled.
         */
        boolean recordEnabled();

        /**
         * Reports whether riding is active.
         */
        boolean inRiding();

        /**
         * Reports whether riding is paused.
         */
        boolean inPause();

        /**
         * The getter paired with setCarInfo.
         */
        CarInfo getCarInfo();

        //上报设备状态
        Request2<JsonObject> uploadDeviceStatus(String deviceSn, String productKey,
                long timestamp, String firmwareVersion, String softwareVersion,
                String imei, String iccid, String signalType,
                String iccidPcb, String extraInfo,
                int deviceMode, int sensitivity);

        //平台策略 ota升级文件
        Request2<JsonObject> requestRtkUpgrade(String deviceSn,
                    String productKey,
                    String firmwareVersion,
                    String softwareVersion,
                    String pcbId,
                    String upgradeType,
                    String fileUrl,
                    String fileCrc,
                    String token,
                    long fileSize,
                    int upgradeNum,
                    int range,
                    int align,
                    int timeout,
                    int headLen,
                    int forceType,
                    long customData);

        /**
         * The result arrives through the ResultCallback as an Integer rather than as a return
         * value.
         */
        void onBuyImage(SignalImage signalImage, ResultCallback<Integer> callback);


        /**
         * Takes the calling BaseActivity together with key, type and phone.
         */
        void onSimPay(BaseActivity baseActivity, String key, String type, String phone);


        /**
         * Confirms a sim payment with key and phone, without the type that onSimPay takes.
         */
        void onSimPayConfirmResult(BaseActivity baseActivity, String key, String phone);

        //跳转记录列表
        void toAIRidingRecordListPage(Context context, DeviceInfo deviceInfo);

        //跳转注册成功页面
        void toRegisterSuccess(Context context);

        /**
         * The boolean turns screen brightness holding on or off.
         */
        void setScreenAlwaysBright(boolean b);

        /**
         * Takes the latest LocationInfo and a cached speed as a float.
         */
        boolean checkUpdateRiding(LocationInfo locationInfo, float cacheSpeed);

        /**
         * Same parameter shape as the Retrofit appUpgrade above. Here it is a plain abstract
         * method with no annotations, so an implementation supplies the call.
         */
        Request2<JsonObject> appUpgrade(String token, String platform, String versionCode);

        /**
         * Unannotated, and it differs from the Retrofit method of the same name. It takes upload
         * details such as fileUrl, fileCrc and fileSize.
         */
        Request2<JsonObject> requestOtaDeviceUpgrade(String deviceSn,
                    String productKey,
                    String firmwareVersion,
                    String softwareVersion,
                    String pcbId,
                    String upgradeType,
                    String fileUrl,
                    String fileCrc,
                    String mode,
                    long fileSize,
                    int upgradeNum,
                    int range,
                    int align,
                    int timeout,
                    int headLen,
                    long customData);

        /**
         * Also a plain contract method. Its parameters cover retries, timeouts and segment size
         * rather than form fields.
         */
        Request2<JsonObject> requestOtaUpgradeTask(String deviceSn,
                    String productKey,
                    String firmwareVersion,
                    String softwareVersion,
                    String pcbId,
                    String serviceSet,
                    String upgradeType,
                    String pkg,
                    String token,
                    int tryTimes,
                    long timeout,
                    int segmentSize,
                    long timeoutMs);

        /**
         * Eight Strings, like the Retrofit overload, but it has no annotations and different
         * parameter meanings.
         */
        Request2<JsonObject> checkOtaFuncEnable(String deviceSn,
                    String productKey,
                    String firmwareVersion,
                    String softwareVersion,
                    String pcbId,
                    String upgradeType,
                    String fileUrl,
                    String fileMd5);

        /**
         * Returns a String for the given Context.
         */
        String getUserProtocol(Context context);

        /**
         * Returns a String for the given Context.
         */
        String getPrivacyPolicyUrl(Context context);

        /**
         * Returns a String for the given Context.
         */
        String getFlavorUniCode(Context context);

        /**
         * Returns a String for the given Context.
         */
        String getAdasPolicyUrl(Context context);


        /**
         * Takes only a Context.
         */
        void toAbout(Context context);

        //重置密码获取
        void toPwdFetching(Activity activity, int requestCode);


        /**
         * Builds an EventDispatcher from the Application.
         */
        EventDispatcher makeEventDispatcher(Application application);

        /**
         * Takes a Context.
         */
        void init(Context context);


        <T> ProductResult<T> getProductInfo(Class<T> result, String source, String from, String requestId,
                String deviceSn, String productKey);


    }

    /** The OTA function check with the system version only (the unit reports no component versions). */
    @POST("v5/ota/device/has")
    @Headers("sq_http_cache_tag:1800000")
    @FormUrlEncoded
    Request2<JsonObject> checkOtaFuncEnable(
            @Field("token") String token,
            @Field("version") String version,
            @Field("sysversion") String sysversion
    );

    // Flexible-screen scenes: list, detail, create, update, save and delete.
    @POST("api/get_scene_list")
    @FormUrlEncoded
    Request2<JsonObject> getSceneList(
            @Field("token") String token,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    /**
     * scene_id is an int here, but a String in saveScene and the api/update_scene updateScene.
     */
    @POST("api/get_scene_detail")
    @FormUrlEncoded
    Request2<JsonObject> getSceneDetail(
            @Field("token") String token,
            @Field("scene_id") int sceneId
    );

    /**
     * num, is_txt and enable_screen_num are ints and are always sent. txt_data is one string.
     */
    @POST("api/create_scene")
    @FormUrlEncoded
    Request2<JsonObject> createScene(
            @Field("token") String token,
            @Field("title") String title,
            @Field("describe") String describe,
            @Field("num") int num,
            @Field("txt_data") String txtData,
            @Field("is_txt") int isTxt,
            @Field("enable_screen_num") int enableScreenNum
    );

    /**
     * Sends createScene's fields plus an int scene_id, so the same scene fields can be reused for
     * an edit. updateSceneKeys posts the same fields and adds img_data.
     */
    @POST("api/edit_scene")
    @FormUrlEncoded
    Request2<JsonObject> updateScene(
            @Field("token") String token,
            @Field("title") String title,
            @Field("describe") String describe,
            @Field("num") int num,
            @Field("txt_data") String txtData,
            @Field("is_txt") int isTxt,
            @Field("scene_id") int sceneId,
            @Field("enable_screen_num") int enableScreenNum
    );

    /** edit_scene with the keys' animations (img_data: their images, comma-separated in key order). */
    @POST("api/edit_scene")
    @FormUrlEncoded
    Request2<JsonObject> updateSceneKeys(
            @Field("token") String token,
            @Field("title") String title,
            @Field("describe") String describe,
            @Field("num") int num,
            @Field("txt_data") String txtData,
            @Field("is_txt") int isTxt,
            @Field("scene_id") int sceneId,
            @Field("enable_screen_num") int enableScreenNum,
            @Field("img_data") String imgData
    );

    /**
     * The name field is an int, sent as its decimal text. scene_id is a String.
     */
    @POST("api/save_scene")
    @FormUrlEncoded
    Request2<JsonObject> saveScene(
            @Field("token") String token,
            @Field("name") int name,
            @Field("snd_num") int sndNum,
            @Field("rcmd") int rcmd,
            @Field("scene_id") String sceneId
    );

    /**
     * Deletes by an int scene_id.
     */
    @POST("api/delete_scene")
    @FormUrlEncoded
    Request2<JsonObject> deleteScene(
            @Field("token") String token,
            @Field("scene_id") int sceneId
    );

    // The wallpaper queries of WallpaperModel (requestWallpaper*).

    @POST("api/get_wallpaper_info")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperInfo(
            @Field("app_key") String appKey,
            @Field("user_id") int userId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("token") String token
    );

    /**
     * user_id is a String here, while getWallpaperInfo sends an int user_id.
     */
    @POST("api/get_wallpaper_list")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperList(
            @Field("user_id") String userId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime
    );

    /**
     * Pages with page_no and page_size ints.
     */
    @POST("api/get_wallpaper_page")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperPage(
            @Field("user_id") String userId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("page_no") int pageNo,
            @Field("page_size") int pageSize
    );

    /**
     * start_time and end_time are longs here but Strings in the other wallpaper queries. This
     * difference lets Java tell this overload apart from the six-String getWallpaperDetail.
     */
    @POST("api/get_wallpaper_detail")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperDetail(
            @Field("user_id") String userId,
            @Field("phone") String phone,
            @Field("start_time") long startTime,
            @Field("end_time") long endTime,
            @Field("app_key") String appKey,
            @Field("auth_code") String authCode,
            @Field("token") String token,
            @Field("entity") String entity
    );

    /**
     * The time keys are declared end_time before start_time, so the body lists them in that order.
     */
    @POST("api/get_wallpaper_category")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperCategory(
            @Field("user_id") String userId,
            @Field("end_time") String endTime,
            @Field("start_time") String startTime,
            @Field("token") String token,
            @Field("file_id") String fileId
    );

    /**
     * Adds paging and version to the category fields.
     */
    @POST("api/get_wallpaper_rating")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperRating(
            @Field("user_id") String userId,
            @Field("end_time") String endTime,
            @Field("start_time") String startTime,
            @Field("token") String token,
            @Field("file_id") String fileId,
            @Field("page_no") int pageNo,
            @Field("page_size") int pageSize,
            @Field("version") String version
    );

    /**
     * Adds lang to the fields file_id, token and the time pair.
     */
    @POST("api/get_wallpaper_comment")
    @FormUrlEncoded
    Request2<JsonObject> getWallpaperComment(
            @Field("user_id") String userId,
            @Field("end_time") String endTime,
            @Field("start_time") String startTime,
            @Field("token") String token,
            @Field("file_id") String fileId,
            @Field("lang") String lang
    );
}
